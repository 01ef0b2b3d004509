/*
 * The page calls show on a -1 status and dismiss on a 1 status.
 */
package lib.base.mix

/**
 * A loading indicator that a page shows and dismisses, such as DialogLoadingPw.
 */
interface ILoading {
    /**
     * tip is the tip text of the -1 event that triggered the call.
     */
    fun showDialogOrPageLoading(tip: CharSequence)

    fun dismissDialogOrPageLoading()

    /** Shows the indicator with this tip; an empty tip hides the tip text. */
    fun setLoadingTipAndShow(tip: CharSequence)
}
