package lib.base.ui

import androidx.annotation.ColorInt
import lib.base.mix.BaseTabLayoutFragItemBo

/**
 * Settings of BaseVp2TabLayoutManager.initVp2AndTabLayout. Sizes are px; a colour of 0 keeps the
 * default.
 */
class ToBaseVp2TabLayoutFragDto(
    var fragItems: List<BaseTabLayoutFragItemBo> = emptyList(),
    var defaultSelectedIndex: Int = 0,
    /** true: the tab layout's own child views (from its layout) are the tabs. */
    var useTabLayoutChildTextView: Boolean = false,
    var hideTabLayout: Boolean = false,
    var isSetVpNotScroll: Boolean = false,
    var forceSmoothScroll: Boolean = false,
    @ColorInt var tabLayoutBg: Int = 0,
    var tabLayoutInTheTitleBar: Boolean = false,
    var tabLayoutIsWrapContent: Boolean = false,
    var tabIsEquWidth: Boolean = false,
    var hideIndicator: Boolean = false,
    /** 0: as wide as the tab. */
    var indicatorWidth: Int = 0,
    /** 0 or less: 2pt. */
    var indicatorHeight: Int = 0,
    var indicatorYOffset: Int = 0,
    @ColorInt var tabIndicatorColor: Int = 0,
    /** Negative: 15pt. */
    var tabItemPaddingSizing: Int = -1,
    /** 0 or less: the tab's own width. */
    var itemWidthSizing: Int = 0,
    /** -1: the tab layout's height, -2: wrap. */
    var itemHeightSizing: Int = -1,
    var tabTextPaddingStart: Int = 0,
    var tabTextPaddingEnd: Int = 0
)
