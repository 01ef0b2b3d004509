/*
 * Shows at compile time that showLoading takes a trailing lambda; running it throws.
 */
package lib.base.view.state

/**
 * Drives StateLayout.showLoading through its trailing-lambda form.
 */
class ShowLoadingLambdaCheck {
    fun showLoadingWithTrailingLambda() {
        val layout: StateLayout? = null
        layout!!.showLoading { }
    }
}
