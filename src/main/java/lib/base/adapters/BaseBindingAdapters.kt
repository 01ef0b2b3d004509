/*
 * Builds a GradientDrawable from colours and sizes in px.
 */
package lib.base.adapters

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

/**
 * A solid drawable with an optional border (borderWidthPx > 0), rounded by radiusPx, or an oval.
 */
fun getCustomDrawable(
    @ColorInt solidColor: Int,
    @ColorInt borderColor: Int,
    borderWidthPx: Float,
    isOval: Boolean,
    radiusPx: Float
): Drawable = GradientDrawable().apply {
    shape = if (isOval) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
    setColor(solidColor)
    // setStroke takes whole pixels, so a width of 1.7f draws 1px. A width of zero or less draws no
    // border.
    if (borderWidthPx > 0) setStroke(borderWidthPx.toInt(), borderColor)
    // An oval ignores radiusPx.
    if (!isOval) cornerRadius = radiusPx
}
