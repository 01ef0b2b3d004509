/*
 * Shows a centered modal loading popup with an optional tip label, implementing ILoading. The
 * factory binds it to the given lifecycle and turns off outside-touch and back-press dismissal. It
 * also lets the caller adjust the XPopup builder. The tip is kept in mCurrentLoadingTip, so a tip
 * set before inflation is applied in onViewCreated.
 */
package lib.base.view.loadview

import android.text.TextUtils
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.blankj.utilcode.util.ThreadUtils
import com.lxj.xpopup.XPopup
import lib.base.R
import lib.base.databinding.BaseViewLoadingDialogBinding
import lib.base.mix.ILoading
import lib.base.tools.MyBarUtils
import lib.popup.views.AbstractCenterPopupView

class DialogLoadingPw(
    context: FragmentActivity,
) : AbstractCenterPopupView<BaseViewLoadingDialogBinding>(
    context,
    R.layout.base_view_loading_dialog
),
    ILoading {
    private var tipTv: TextView? = null

    /**
     * Skips the transition on the first tip update, so the initial text appears without animation.
     */
    private var first = true
    internal var mCurrentLoadingTip: CharSequence = ""

    override fun onViewCreated(b: BaseViewLoadingDialogBinding) {
        tipTv = b.tvTitle
        // Applies the tip stored before the layout existed, such as the one passed to
        // createLoadingView.
        setLoadingTipAndShow(mCurrentLoadingTip)
    }

    private fun updateLoadingTip(tip: CharSequence?) {
        // Before inflation the tip is only recorded in mCurrentLoadingTip; onViewCreated applies
        // it later.
        if (tipTv == null) return
        // A null or empty tip hides the label instead of showing blank space.
        if (TextUtils.isEmpty(tip)) {
            tipTv!!.visibility = GONE
        } else {
            tipTv!!.visibility = VISIBLE
            // Fade and ChangeBounds animate the text swap and the container's resize over
            // animationDuration.
            if (!first) TransitionManager.beginDelayedTransition(
                centerPopupContainer,
                TransitionSet()
                    .setDuration(animationDuration.toLong())
                    .addTransition(Fade())
                    .addTransition(ChangeBounds())
            )
            tipTv!!.text = tip
        }
        // Cleared even for an empty tip, so the next non-empty tip animates.
        first = false
    }

    override fun showDialogOrPageLoading(tip: CharSequence) {
        setLoadingTipAndShow(tip)
        show()
    }

    override fun dismissDialogOrPageLoading() {
        dismiss()
    }

    override fun setLoadingTipAndShow(tip: CharSequence) {
        mCurrentLoadingTip = tip
        if (ThreadUtils.isMainThread()) {
            updateLoadingTip(tip)
            show()
        } else {
            // Views may only be touched on the main thread
            post {
                updateLoadingTip(tip)
                show()
            }
        }
    }


    companion object {
        fun createLoadingView(
            context: FragmentActivity,
            life: Lifecycle,
            tip: String?,
            bCb: Consumer<XPopup.Builder>? = null
        ): DialogLoadingPw {
            val pw = DialogLoadingPw(context)
            // A null tip becomes empty, which hides the label.
            pw.mCurrentLoadingTip = tip ?: ""
            val b = XPopup.Builder(context)
                .isDestroyOnDismiss(false)
                .customHostLifecycle(life)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isLightStatusBar(MyBarUtils.isStatusBarLightMode(context))
                .hasStatusBarShadow(false)
                .hasShadowBg(true)
            // Runs after the defaults, so the caller can override any of them.
            bCb?.accept(b)
            b.asCustom(pw)
            return pw
        }
    }
}
