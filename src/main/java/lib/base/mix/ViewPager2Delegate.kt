/*
 * Keeps one ViewPager2 and one DslTabLayout pointing at the same index.
 */
package lib.base.mix

import androidx.viewpager2.widget.ViewPager2
import com.angcyo.tablayout.DslTabLayout

/**
 * Links a ViewPager2 and a DslTabLayout: the selected page selects its tab, and a clicked tab
 * shows its page, smoothly when forceSmoothScroll is set.
 */
class ViewPager2Delegate(
    private val vp2: ViewPager2,
    private val tabLayout: DslTabLayout,
    private val forceSmoothScroll: Boolean = false
) {
    init {
        // A swipe or a programmatic page change moves the tab selection.
        vp2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tabLayout.setCurrentItem(position)
            }
        })
        // false jumps straight to the page; true animates through the pages in between.
        tabLayout.onTabClickListener = { index -> vp2.setCurrentItem(index, forceSmoothScroll) }
        // Puts the tab on the page already shown, so both start in step before any change fires.
        tabLayout.setCurrentItem(vp2.currentItem)
    }
}
