/*
 * Drives AbstractBaseFrag2 pages under Robolectric. The first test hosts a bare fragment in a
 * plain activity and follows its binding into the state layout, its manager, the statuses posted
 * through its view model, and the first-resume flag. The second test uses ExampleAct's first pager
 * page to check what a manager created from the page's manager shares with it, and which loading
 * dialog that manager finds.
 */
package lib.base

import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import lib.base.example.ExampleAct
import lib.base.example.ExampleManager
import lib.base.example.PhotosFrag
import lib.base.example.StatesFrag
import lib.base.example.StatesManager
import lib.base.example.StatesVm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragPageTest {
    class ResumeFrag : lib.base.ui.AbstractBaseFrag2<lib.base.databinding.ExampleFragStatesBinding, StatesVm, StatesManager, Unit, Unit>(
        R.layout.example_frag_states
    ) {
        val resumes = mutableListOf<Boolean>()
        override fun onViewCreatedAfter() {}
        /**
         * Records the flag on each resume. The test expects true on the first call and false after
         * the activity is paused and resumed.
         */
        override fun onFragmentResume(first: Boolean) {
            resumes += first
        }
    }

    @Test
    fun pageSitsInStateLayoutWiresManagerAndFollowsStatus() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val frag = ResumeFrag()
        // commitNow runs the fragment up to its view at once, so statusLayout is already set on
        // the next line.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, frag).commitNow()
        val stateLayout = frag.statusLayout!!
        assertSame(frag.getB().root, stateLayout.getChildAt(0))
        assertSame(frag.getB(), frag.getM().binding)
        assertEquals("States", frag.getB().tvState.text.toString())
        // Posted statuses drive the state layout: 2 leaves only a ProgressBar visible, and 5
        // brings back the binding's root.
        frag.getVm().post(2)
        assertTrue(stateLayout.shown().single() is ProgressBar)
        frag.getVm().post(5)
        assertSame(frag.getB().root, stateLayout.shown().single())
        controller.pause().resume()
        assertEquals(listOf(true, false), frag.resumes)
    }

    @Test
    fun managerSharesOwnerAndFindsFragmentLoadingBeforeActivity() {
        val act = Robolectric.buildActivity(ExampleAct::class.java).setup().get()
        val photos = act.supportFragmentManager.findFragmentByTag("f0") as PhotosFrag
        val child = photos.getM().createManager(ExampleManager::class.java, CoreViewModel::class.java)
        assertSame(photos, child.getFragOrNull())
        assertSame(photos.getVm(), child.getVm())
        // While the page has no loader of its own, the child manager returns the activity's. Once
        // the page shows its own loader, the child manager returns that one instead.
        act.showLoadingDialog("act")
        assertSame(act.iLoading, child.getILoading())
        photos.showLoadingDialog("frag")
        assertSame(photos.getILoading(), child.getILoading())
        assertTrue(photos.getILoading() !== act.iLoading)
    }
}
