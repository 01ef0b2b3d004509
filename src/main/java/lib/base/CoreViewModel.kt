/*
 * Gives a page and its ViewModel one LiveData of page-status events to share.
 */
package lib.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base ViewModel of the pages: events posted on pageStatusEvent drive the page's loading dialog
 * and state layout.
 */
open class CoreViewModel : ViewModel() {
    /**
     * Has no value until the first post, so an observer first fires then. value must be set on the
     * main thread.
     */
    val pageStatusEvent = MutableLiveData<PageStatusEvent>()
}

/**
 * status: -1 shows the loading dialog with dialogTipText, 1 dismisses it, 2 shows page loading
 * marginTopPx below the top, 5 shows the page content.
 */
data class PageStatusEvent(val status: Int, val dialogTipText: String? = null, val marginTopPx: Int = 0)
