/*
 * Starts a small AbstractBaseAct2 that sets up a title bar, a ViewPager2 and tabs through
 * BaseVp2TabLayoutManager. It then checks tab texts, selection, page arguments and the hide
 * options. Robolectric builds the activity itself, so each test hands over its dto and title-bar
 * flag through companion fields that start sets before building.
 */
package lib.base

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import lib.base.databinding.ExampleActBinding
import lib.base.mix.BaseTabLayoutFragItemBo
import lib.base.mix.BaseVp2TabLayoutManager
import lib.base.mix.NoCanDoExceptionVm
import lib.base.ui.AbstractBaseAct2
import lib.base.ui.ToBaseVp2TabLayoutFragDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabsTest {
    class TabsAct : AbstractBaseAct2<ExampleActBinding, NoCanDoExceptionVm, BaseVp2TabLayoutManager, Unit, Unit>(R.layout.example_act) {
        override fun onCreateAfter() {
            m.initTitleBar(b.titleBar, "Tabs", hideTitleBar)
            m.initVp2AndTabLayout(dto, b.vp2, b.tabLayout, b.titleBar)
        }
    }

    /**
     * Read by TabsAct.onCreateAfter and written by start just before the activity is built. The
     * values stay set between tests.
     */
    companion object {
        var hideTitleBar = false
        var dto = ToBaseVp2TabLayoutFragDto()
    }

    private fun start(dto: ToBaseVp2TabLayoutFragDto, hideTitleBar: Boolean = false): TabsAct {
        // Three items A, B and C whose types become tA, tB and tC. Page 1 is then expected to
        // carry position 1 and type tB in its arguments.
        dto.fragItems = listOf("A", "B", "C").map { BaseTabLayoutFragItemBo(it, Fragment::class.java, type = "t$it") }
        TabsTest.dto = dto
        TabsTest.hideTitleBar = hideTitleBar
        return Robolectric.buildActivity(TabsAct::class.java).setup().get()
    }

    @Test
    fun tabsFollowThePagerAndTheDto() {
        val act = start(ToBaseVp2TabLayoutFragDto(defaultSelectedIndex = 1))
        val tabs = act.b.tabLayout
        assertEquals("Tabs", act.b.titleBar.tvTitle.text.toString())
        assertEquals(listOf("A", "B", "C"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        assertEquals(1, act.b.vp2.currentItem)
        assertTrue(tabs.getChildAt(1).isSelected)
        // ViewPager2's fragment adapter tags each page "f" plus its item id, so f1 is the second
        // page.
        val page = act.supportFragmentManager.findFragmentByTag("f1")!!
        assertEquals(1, page.requireArguments().getInt("position"))
        assertEquals("tB", page.requireArguments().getString("type"))
        tabs.getChildAt(2).performClick()
        // Runs posted main-looper work before the pager's current item is read.
        shadowOf(act.mainLooper).idle()
        assertEquals(2, act.b.vp2.currentItem)
        assertTrue(tabs.getChildAt(2).isSelected)
    }

    @Test
    fun childTabsHiddenTabLayoutAndHiddenTitleBar() {
        val act = start(ToBaseVp2TabLayoutFragDto(useTabLayoutChildTextView = true, hideTabLayout = true), hideTitleBar = true)
        // With child text views and a hidden tab layout, no tabs are added to the layout, while
        // the pager still gets all three pages.
        assertEquals(0, act.b.tabLayout.childCount)
        assertEquals(View.GONE, act.b.tabLayout.visibility)
        assertEquals(View.GONE, act.b.titleBar.visibility)
        assertEquals(3, act.b.vp2.adapter!!.itemCount)
    }
}
