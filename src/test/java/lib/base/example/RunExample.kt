/*
 * Walks ExampleAct through one scripted session and asserts nothing. It prints the start process,
 * title and tabs, then picks two photos through the album config. It then switches to the States
 * page and posts statuses -1, 1, 2 and 5 and an error to that page's view model.
 */
package lib.base.example

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import lib.base.R
import lib.base.view.loadview.DialogLoadingPw
import lib.base.view.state.StateLayout
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the example app and prints, step by step, what its screen holds. */
@RunWith(RobolectricTestRunner::class)
class RunExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication() as ExampleApp
        println("app: started in the ${app.startedIn} process")
        val act = Robolectric.buildActivity(ExampleAct::class.java).setup().get()
        val tabs = act.b.tabLayout
        println("title: ${act.b.titleBar.tvTitle.text}")
        println("tabs: " + (0 until tabs.childCount).joinToString { (tabs.getChildAt(it) as TextView).text })
        println("selected page: ${act.b.vp2.currentItem}")

        val photos = act.supportFragmentManager.findFragmentByTag("f0") as PhotosFrag
        val grid = photos.getB().photoLayout.findViewById<RecyclerView>(R.id.xRv)!!
        println("photos grid items: ${grid.adapter!!.itemCount} (the add item)")
        shadowOf(act.mainLooper).idleFor(Duration.ofSeconds(1)) // PictureSelector drops taps within 600 ms of start
        // Position 0 is the add item, the grid's only item at this point.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val album = SelectorProviders.getInstance().selectorConfig
        // The tap started the album activity. Prints its short class name and the maximum
        // selection held in the shared config.
        println("album opened: ${shadowOf(act).nextStartedActivity.component!!.shortClassName}, at most ${album.maxSelectNum}")
        // Hands two media items straight to the result listener, as if the album had returned
        // them.
        album.onResultCallListener.onResult(arrayListOf(media("/sdcard/a.jpg"), media("/sdcard/b.jpg")))
        println("photos grid items: ${grid.adapter!!.itemCount}, images reported: ${photos.imageCount}")

        tabs.getChildAt(1).performClick()
        shadowOf(act.mainLooper).idle()
        println("selected page after clicking States: ${act.b.vp2.currentItem}")
        val states = act.supportFragmentManager.findFragmentByTag("f1") as StatesFrag
        states.getVm().post(-1, "Saving")
        val content = act.findViewById<ViewGroup>(android.R.id.content)!!
        // The loading dialog is a DialogLoadingPw view added to the activity's content, so exactly
        // one is expected among its children.
        val dialog = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<DialogLoadingPw>().single()
        println("status -1: dialog shows \"${dialog.findViewById<TextView>(R.id.tvTitle)!!.text}\"")
        states.getVm().post(1)
        // Prints whether status 1 left the dialog attached; parent is null once the dialog is
        // removed.
        println("status 1: dialog on screen: ${dialog.parent != null}")
        states.getVm().post(2)
        println("status 2: state view: ${stateView(states.statusLayout!!)}")
        states.getVm().post(5)
        println("status 5: state view: ${stateView(states.statusLayout!!)}")
        states.showErrorMarginTopBarHeight()
        println("error: state view: ${stateView(states.statusLayout!!)}")
    }

    private fun media(path: String) = LocalMedia().apply { this.path = path }

    /**
     * Names the visible children of the state layout by class, in child order.
     */
    private fun stateView(layout: StateLayout): String {
        val shown = (0 until layout.childCount).map { layout.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
        return shown.joinToString { it.javaClass.simpleName }
    }
}
