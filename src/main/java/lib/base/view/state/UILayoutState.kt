/*
 * Gives any implementer that exposes an optional StateLayout default ways to show loading, content
 * or error; every method does nothing when statusLayout is null.
 */
package lib.base.view.state

import androidx.core.util.Consumer
import lib.base.tools.BaseSizeUtils

interface UILayoutState {

    val statusLayout: StateLayout?

    fun showPageLoadingByFragOrAct(tip: String? = null, marginTopPx: Int = 0) {
        val statusLayout = this.statusLayout ?: return
        statusLayout.showLoading {
            it.marginTop = marginTopPx
            it.tip = tip
        }
    }

    fun dismissPageLoading() {
        this.statusLayout?.showContent();
    }

    /**
     * By default the error view is pushed down by the standard top bar height.
     */
    fun showErrorMarginTopBarHeight(marginTopPx: Int = BaseSizeUtils.getDefaultTopBarHeight(), clickBtnViewIdCb: Consumer<Int>? = null) {
        val statusLayout = this.statusLayout ?: return
        statusLayout.showError({
            it.marginTop = marginTopPx
        }, clickBtnViewIdCb)
    }

    fun showError(clickBtnViewIdCallback: Consumer<Int>) {
        val statusLayout = this.statusLayout ?: return
        // The named argument leaves the layout-config parameter at its default.
        statusLayout.showError(clickBtnViewIdCallback = clickBtnViewIdCallback);
    }
}
