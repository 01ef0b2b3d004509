/*
 * Stand-in for XPopup's BasePopupView and CenterPopupView, which no registry here serves.
 * show() lays the popup over the activity's content (android.R.id.content) and dismiss() takes
 * it away. While it shows, a back press is taken by the popup, and dismisses it when allowed; a
 * touch outside the content dismisses it when allowed; the host lifecycle's ON_DESTROY
 * dismisses it.
 */
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

open class BasePopupView(context: Context) : FrameLayout(context) {
    class PopupInfo {
        var hostLifecycle: Lifecycle? = null
        var dismissOnTouchOutside = true
        var dismissOnBackPressed = true
        var hasShadowBg = true
    }

    var popupInfo = PopupInfo()
    /**
     * Never read here: show and dismiss add and remove the view at once, whereas XPopup animates
     * both over this duration.
     */
    var animationDuration = 300
    private var created = false
    private var showing = false

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (popupInfo.dismissOnBackPressed) dismiss()
        }
    }
    private val hostObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) dismiss()
    }

    private val hostLifecycle: Lifecycle?
        get() = popupInfo.hostLifecycle ?: (context as? LifecycleOwner)?.lifecycle

    /** Called once, on the first show, after the popup is on screen. */
    protected open fun onCreate() {}

    open fun show(): BasePopupView {
        if (showing) return this
        showing = true
        setBackgroundColor(if (popupInfo.hasShadowBg) 0x80000000.toInt() else Color.TRANSPARENT)
        (context as Activity).findViewById<ViewGroup>(android.R.id.content)!!.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        (context as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(backCallback)
        hostLifecycle?.addObserver(hostObserver)
        if (!created) {
            created = true
            onCreate()
        }
        return this
    }

    open fun dismiss() {
        if (!showing) return
        showing = false
        backCallback.remove()
        hostLifecycle?.removeObserver(hostObserver)
        (parent as? ViewGroup)?.removeView(this)
    }

    /** Touches that the content does not take land here, outside it. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) dismiss()
        return true
    }
}

open class CenterPopupView(context: Context) : BasePopupView(context) {
    val centerPopupContainer = FrameLayout(context).apply { isClickable = true }

    /**
     * Nothing is inflated into this container here, whereas XPopup's CenterPopupView fills it from
     * the layout given by getImplLayoutId.
     */
    init {
        addView(centerPopupContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
