/*
 * Thin wrappers over utilcode for colours, status bar styling and the title bar height.
 */
package lib.base.tools

import android.app.Activity
import android.view.View
import androidx.annotation.ColorInt
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import lib.base.ext.getPt

/** A colour resource id to its colour int. */
@ColorInt
fun Int.getColorInt(): Int = ColorUtils.getColor(this)

object MyBarUtils {
    fun setStatusBarLightMode(act: Activity, isLightMode: Boolean) = BarUtils.setStatusBarLightMode(act, isLightMode)

    fun isStatusBarLightMode(act: Activity): Boolean = BarUtils.isStatusBarLightMode(act)

    fun setStatusBarColor(act: Activity, @ColorInt color: Int, isDecor: Boolean) {
        BarUtils.setStatusBarColor(act, color, isDecor)
    }

    // Adds the status bar height to the view's top margin, so content starts below the bar.
    fun addMarginTopEqualStatusBarHeight(view: View) = BarUtils.addMarginTopEqualStatusBarHeight(view)
}

/**
 * Converts 44pt through getPt: with xdpi 144, the title bar is 88px high.
 */
object BaseSizeUtils {
    /** Height of a title bar: 44pt. */
    fun getDefaultTopBarHeight(): Int = 44.getPt()
}
