/*
 * Stand-in for XPopup, which no registry here serves: the global status-bar flag and the Builder
 * calls that this library makes. Options that only style a system status bar of the popup's own
 * (isLightStatusBar, hasStatusBarShadow) or its recycling (isDestroyOnDismiss) are taken and
 * ignored: the popup here is a view laid over the activity's content and is kept for reuse.
 */
package com.lxj.xpopup

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.lxj.xpopup.core.BasePopupView

class XPopup {
    companion object {
        /** Global default: dark status bar text while a popup shows. */
        var isLightStatusBar = false
            private set

        @JvmStatic
        fun setIsLightStatusBar(lightStatusBar: Boolean) {
            isLightStatusBar = lightStatusBar
        }
    }

    /**
     * The context is dropped here, whereas the real Builder keeps it for the popups it builds.
     */
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private val info = BasePopupView.PopupInfo()

        fun isDestroyOnDismiss(destroy: Boolean) = this
        fun isLightStatusBar(light: Boolean) = this
        fun hasStatusBarShadow(shadow: Boolean) = this
        fun customHostLifecycle(lifecycle: Lifecycle) = apply { info.hostLifecycle = lifecycle }
        fun dismissOnTouchOutside(dismiss: Boolean) = apply { info.dismissOnTouchOutside = dismiss }
        fun dismissOnBackPressed(dismiss: Boolean) = apply { info.dismissOnBackPressed = dismiss }
        fun hasShadowBg(shadow: Boolean) = apply { info.hasShadowBg = shadow }

        fun asCustom(popupView: BasePopupView): BasePopupView {
            popupView.popupInfo = info
            return popupView
        }
    }
}
