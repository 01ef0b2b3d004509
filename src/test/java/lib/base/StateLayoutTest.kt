/*
 * Checks the UILayoutState helpers on a bare StateLayout whose only own child is a TextView.
 * Loading and error views replace what is shown, take the given top margin, and are removed on
 * dismiss. Once statusLayout is null, every helper does nothing.
 */
package lib.base

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import lib.base.view.state.StateLayout
import lib.base.view.state.UILayoutState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StateLayoutTest {
    private val layout = StateLayout(RuntimeEnvironment.getApplication())
    private val content = TextView(layout.context).also { layout.addView(it) }
    /**
     * statusLayout is a var so that the second test can detach the layout.
     */
    private val state = object : UILayoutState {
        override var statusLayout: StateLayout? = layout
    }

    private fun topMargin() = (layout.shown().single().layoutParams as ViewGroup.MarginLayoutParams).topMargin

    @Test
    fun loadingErrorAndContentReplaceEachOther() {
        state.showPageLoadingByFragOrAct(marginTopPx = 30)
        assertTrue(layout.shown().single() is ProgressBar)
        assertEquals(30, topMargin())
        var clicked = 0
        state.showErrorMarginTopBarHeight(40) { clicked = it }
        val error = layout.shown().single() as LinearLayout
        assertEquals(40, topMargin())
        // The retry button is the error view's second child. Its click passes the button's own id
        // to the callback.
        val button = error.getChildAt(1) as Button
        button.performClick()
        assertEquals(button.id, clicked)
        state.dismissPageLoading()
        assertSame(content, layout.shown().single())
        // Dismissing removes the added loading and error views rather than hiding them, which
        // leaves only the content child.
        assertEquals(1, layout.childCount)
    }

    @Test
    fun helpersDoNothingWithoutLayout() {
        state.statusLayout = null
        state.showPageLoadingByFragOrAct()
        state.showError { }
        state.dismissPageLoading()
        assertSame(content, layout.shown().single())
    }
}
