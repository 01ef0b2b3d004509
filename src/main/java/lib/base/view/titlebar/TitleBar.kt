/*
 * Sets up its title from BaseConfig.CustomViewConfig once, at construction.
 */
package lib.base.view.titlebar

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import lib.base.BaseConfig
import lib.base.tools.BaseSizeUtils

/**
 * A title bar with its title in the middle, styled from BaseConfig.CustomViewConfig.
 */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val tvTitle = TextView(context)

    init {
        // 44pt converted by getPt, so the bar grows with taller children but never shrinks below
        // this.
        minimumHeight = BaseSizeUtils.getDefaultTopBarHeight()
        val config = BaseConfig.CustomViewConfig
        tvTitle.setTextColor(config.titleBar_middle_text_color)
        // The configured size is read as px, not sp, so it does not follow the system font scale.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.titleBar_middle_text_size)
        // Keeps the current typeface and applies the configured style int, such as Typeface.BOLD.
        tvTitle.setTypeface(tvTitle.typeface, config.titleBar_middle_text_style)
        // Gravity.CENTER centres the title both ways. Other children use FrameLayout's default
        // top-start position.
        addView(tvTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setTitle(title: CharSequence) {
        tvTitle.text = title
    }
}
