/*
 * Stand-in for DslTabLayout, which no registry here serves: a horizontal row of tab views laid
 * out from DslTabLayoutConfig, with the selected tab marked selected and an indicator drawn
 * under it. A click on a tab selects it and is handed to onTabClickListener.
 */
package com.angcyo.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class DslTabLayoutConfig {
    companion object {
        /** Item size or padding left to the tab view's own layout params. */
        const val UNSPECIFIED_VALUE = Int.MIN_VALUE
    }

    var itemPaddingLeft = UNSPECIFIED_VALUE
    var itemPaddingRight = UNSPECIFIED_VALUE
    /** > 0: that many px; -1: the parent's size; -2: wrap; UNSPECIFIED_VALUE: the layout params'. */
    var itemWidth = UNSPECIFIED_VALUE
    var itemHeight = UNSPECIFIED_VALUE
    /**
     * Stored but never read in this stub: measuring and layout always place tabs in one horizontal
     * row, whereas the real DslTabLayout can also lay tabs out vertically.
     */
    var orientation = DslTabLayout.ORIENTATION_HORIZONTAL
    var itemSpace = 0
}

class DslTabIndicator {
    /** 0 or less: as wide as the selected tab. */
    var indicatorWidth = 0
    /** 0 draws no indicator. */
    var indicatorHeight = 0
    /** Distance from the bottom edge. */
    var indicatorYOffset = 0
    var indicatorDrawable: Drawable = ColorDrawable(0xFF222222.toInt())
}

class DslTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    companion object {
        const val ORIENTATION_HORIZONTAL = 0
    }

    class LayoutParams : MarginLayoutParams {
        constructor(width: Int, height: Int) : super(width, height)
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    /** Tabs share the width equally. */
    var itemIsEquWidth = false
    val tabIndicator = DslTabIndicator()
    private val tabLayoutConfig = DslTabLayoutConfig()
    private var currentItemIndex = -1
    var onTabClickListener: ((Int) -> Unit)? = null

    fun configTabLayoutConfig(config: DslTabLayoutConfig.() -> Unit) {
        tabLayoutConfig.config()
        for (i in 0 until childCount) applyItemPadding(getChildAt(i))
        requestLayout()
    }

    fun setCurrentItem(index: Int) {
        currentItemIndex = index
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
        invalidate()
    }

    private fun applyItemPadding(child: View) {
        val c = tabLayoutConfig
        val left = if (c.itemPaddingLeft == DslTabLayoutConfig.UNSPECIFIED_VALUE) child.paddingLeft else c.itemPaddingLeft
        val right = if (c.itemPaddingRight == DslTabLayoutConfig.UNSPECIFIED_VALUE) child.paddingRight else c.itemPaddingRight
        child.setPadding(left, child.paddingTop, right, child.paddingBottom)
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        applyItemPadding(child)
        child.isSelected = indexOfChild(child) == currentItemIndex
        child.setOnClickListener {
            val index = indexOfChild(it)
            setCurrentItem(index)
            onTabClickListener?.invoke(index)
        }
    }

    private fun childSpec(size: Int, parentSpec: Int, parentSize: Int): Int = when {
        size >= 0 -> MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        size == ViewGroup.LayoutParams.MATCH_PARENT && MeasureSpec.getMode(parentSpec) == MeasureSpec.EXACTLY ->
            MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY)
        MeasureSpec.getMode(parentSpec) == MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        else -> MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.AT_MOST)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val tabs = (0 until childCount).map { getChildAt(it) }.filter { it.visibility != GONE }
        val space = tabLayoutConfig.itemSpace * (tabs.size - 1).coerceAtLeast(0)
        val innerWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight - space
        val innerHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        val equWidth = itemIsEquWidth && tabs.isNotEmpty() && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
        var usedWidth = paddingLeft + paddingRight + space
        var maxHeight = 0
        tabs.forEach { child ->
            val lp = child.layoutParams as MarginLayoutParams
            val margins = lp.leftMargin + lp.rightMargin
            val width = when {
                equWidth -> innerWidth / tabs.size - margins
                tabLayoutConfig.itemWidth != DslTabLayoutConfig.UNSPECIFIED_VALUE -> tabLayoutConfig.itemWidth
                lp.width == ViewGroup.LayoutParams.MATCH_PARENT -> ViewGroup.LayoutParams.WRAP_CONTENT
                else -> lp.width
            }
            val height = if (tabLayoutConfig.itemHeight != DslTabLayoutConfig.UNSPECIFIED_VALUE) tabLayoutConfig.itemHeight else lp.height
            child.measure(
                childSpec(width, widthMeasureSpec, innerWidth - margins),
                childSpec(height, heightMeasureSpec, innerHeight - lp.topMargin - lp.bottomMargin)
            )
            usedWidth += child.measuredWidth + margins
            maxHeight = maxOf(maxHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
        setMeasuredDimension(
            resolveSize(usedWidth, widthMeasureSpec),
            resolveSize(maxHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    /**
     * Tabs wider than the view run past its right edge in this stub, whereas the real DslTabLayout
     * scrolls its tabs.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = paddingLeft
        val innerHeight = height - paddingTop - paddingBottom
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            left += lp.leftMargin
            val top = paddingTop + (innerHeight - child.measuredHeight) / 2
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            left += child.measuredWidth + lp.rightMargin + tabLayoutConfig.itemSpace
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val tab = getChildAt(currentItemIndex) ?: return
        val indicator = tabIndicator
        if (indicator.indicatorHeight <= 0) return
        val width = if (indicator.indicatorWidth > 0) indicator.indicatorWidth else tab.width
        val centerX = (tab.left + tab.right) / 2
        val bottom = height - paddingBottom - indicator.indicatorYOffset
        indicator.indicatorDrawable.setBounds(centerX - width / 2, bottom - indicator.indicatorHeight, centerX + width / 2, bottom)
        indicator.indicatorDrawable.draw(canvas)
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams = LayoutParams(context, attrs)
    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams = LayoutParams(p)
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LayoutParams
}
