/*
 * Keeps at most one state view on top of its hidden children. showState first calls showContent to
 * remove the previous state view and unhide the children. It then hides them and adds the new
 * view, so state views never stack. showContent alone removes the state view and brings the
 * content back.
 */
package lib.base.view.state

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.util.Consumer
import lib.base.BaseConfig

/**
 * Shows its content (its children), a loading view or an error view in their place.
 */
class StateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * marginTop is the state view's gap from the top in px. tip is only read by showLoading.
     */
    class StateOption(var marginTop: Int = 0, var tip: CharSequence? = null)

    /**
     * The one added state view, or null while the content shows.
     */
    private var stateView: View? = null

    /** A non-empty tip shows under the progress bar. */
    fun showLoading(option: ((StateOption) -> Unit)? = null) {
        // The lambda edits a fresh StateOption. null keeps a margin of 0 and no tip.
        val stateOption = StateOption().also { option?.invoke(it) }
        val tip = stateOption.tip
        // A null or empty tip shows a bare ProgressBar, as the status-2 event does in ActPageTest.
        if (tip.isNullOrEmpty()) return showState(ProgressBar(context), stateOption)
        val loading = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = tip
                setTextColor(BaseConfig.status_layout_tip_text_color)
            })
        }
        showState(loading, stateOption)
    }

    /** The error view's button hands its view id to clickBtnViewIdCallback. */
    fun showError(option: ((StateOption) -> Unit)? = null, clickBtnViewIdCallback: Consumer<Int>? = null) {
        val tip = TextView(context).apply {
            setText(StateLayoutConfig.errorTipRes)
            setTextColor(BaseConfig.status_layout_tip_text_color)
        }
        val btn = Button(context).apply {
            // A generated id gives the button a unique id to pass to the callback.
            id = View.generateViewId()
            setText(StateLayoutConfig.errorBtnTextRes)
            // With a null callback the button does nothing.
            setOnClickListener { clickBtnViewIdCallback?.accept(it.id) }
        }
        val error = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(tip)
            addView(btn)
        }
        // Uses only the option's marginTop. The error text always comes from StateLayoutConfig.
        showState(error, StateOption().also { option?.invoke(it) })
    }

    fun showContent() {
        stateView?.let { removeView(it) }
        stateView = null
        // Makes every child VISIBLE, including children that were GONE before any state was shown.
        for (i in 0 until childCount) getChildAt(i).visibility = View.VISIBLE
    }

    private fun showState(view: View, stateOption: StateOption) {
        showContent()
        // Runs before addView, so the new state view is not hidden along with the content.
        for (i in 0 until childCount) getChildAt(i).visibility = View.GONE
        // Centred horizontally at the top, pushed down by marginTop.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        params.topMargin = stateOption.marginTop
        addView(view, params)
        stateView = view
    }
}
