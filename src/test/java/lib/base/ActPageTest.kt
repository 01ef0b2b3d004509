/*
 * Robolectric tests of an activity page driven through its ViewModel's pageStatusEvent. They check
 * that the page hands its binding and ViewModel to its manager and that the manager sees setup,
 * results and destroy in order. They check that status codes show and dismiss the loading dialog
 * and the state layout. They also check that a global BaseConfig.loadingCreator replaces the
 * dialog, and that finishAndSetResultOk finishes with RESULT_OK. JUnit makes a new test instance
 * per test, so each test gets a freshly set-up activity.
 */
package lib.base

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import lib.base.mix.ILoading
import lib.base.view.loadview.DialogLoadingPw
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActPageTest {
    /**
     * setup() takes the activity through create, start and resume, so the page and its manager are
     * ready.
     */
    private val controller = Robolectric.buildActivity(StateAct::class.java).setup()
    private val act = controller.get()

    private fun post(status: Int, tip: String? = null) {
        // Every event carries marginTopPx 12, which the status-2 check reads back as a top margin.
        act.vm.pageStatusEvent.value = PageStatusEvent(status, tip, 12)
    }

    /**
     * Returns null when no DialogLoadingPw is found, and also when there are several.
     */
    private fun dialog(): DialogLoadingPw? =
        act.findViewById<ViewGroup>(android.R.id.content)!!.shown().filterIsInstance<DialogLoadingPw>().singleOrNull()

    @Test
    fun pageWiresManagerAndHandsItResultsAndDestroy() {
        assertSame(act.b, act.m.binding)
        assertSame(act.vm, act.m.getVm())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.requestedOrientation)
        assertTrue(act.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        // Request code 7 shows up in the manager's calls as "result 7".
        act.startActivityForResult(Intent(act, StateAct::class.java), 7)
        // Delivers RESULT_OK for the activity just started back to act.
        shadowOf(act).receiveResult(shadowOf(act).nextStartedActivity, Activity.RESULT_OK, null)
        // Destroying last makes "destroy" the final recorded call.
        controller.destroy()
        assertEquals(listOf("initActView", "result 7", "destroy"), act.m.calls)
    }

    @Test
    fun statusEventsDriveDialogAndStateLayout() {
        post(-1, "Saving")
        assertEquals("Saving", dialog()!!.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        // Changes the tip of the dialog already shown instead of opening a second one.
        act.iLoading!!.setLoadingTipAndShow("Almost")
        assertEquals("Almost", dialog()!!.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        // An empty tip hides the title view instead of showing blank text.
        act.iLoading!!.setLoadingTipAndShow("")
        assertEquals(android.view.View.GONE, dialog()!!.findViewById<TextView>(R.id.tvTitle)!!.visibility)
        post(1)
        assertNull(dialog())
        post(2)
        val loading = act.b.stateLayout.shown().single()
        assertTrue(loading is ProgressBar)
        // The event's marginTopPx 12 becomes the state view's topMargin.
        assertEquals(12, (loading.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
        post(5)
        assertTrue(act.b.stateLayout.shown().isEmpty())
    }

    @Test
    fun loadingCreatorReplacesTheDialog() {
        val tips = mutableListOf<CharSequence>()
        // loadingCreator is global, so it is reset in finally; otherwise later tests would lose
        // the default dialog.
        BaseConfig.loadingCreator = object : BaseConfig.DefaultLoadingCreator {
            override fun createLoadingDialog(act: androidx.fragment.app.FragmentActivity, life: androidx.lifecycle.Lifecycle, tipText: String?) =
                object : ILoading {
                    override fun showDialogOrPageLoading(tip: CharSequence) { tips += tip }
                    override fun dismissDialogOrPageLoading() { tips += "dismissed" }
                    override fun setLoadingTipAndShow(tip: CharSequence) {}
                }
        }
        try {
            post(-1, "Saving")
            post(1)
        } finally {
            BaseConfig.loadingCreator = null
        }
        // The creator's ILoading receives the -1 tip and the 1 dismiss in order.
        assertEquals(listOf<CharSequence>("Saving", "dismissed"), tips)
        // No DialogLoadingPw was added while a creator was set.
        assertNull(dialog())
    }

    @Test
    fun finishAndSetResultOkSetsResultThenFinishes() {
        act.m.finishAndSetResultOk()
        // The result code is already set when the activity is finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertTrue(act.isFinishing)
    }
}
