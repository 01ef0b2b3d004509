/*
 * A sample app that uses the library's base classes. ExampleApp supplies its log tag and records
 * which process created it. ExampleAct gives its manager two tab items, named by fragment class,
 * and the manager builds the ViewPager2 pages and tabs from them. PhotosFrag hands a settings
 * object to the photo grid and keeps the image count the grid reports. StatesVm writes
 * PageStatusEvent values to the pageStatusEvent inherited from CoreViewModel, and the page reacts
 * to them.
 */
package lib.base.example

import androidx.fragment.app.Fragment
import lib.base.BaseApplication
import lib.base.BaseApplicationNeedInfoBean
import lib.base.CoreViewModel
import lib.base.IManager
import lib.base.PageStatusEvent
import lib.base.R
import lib.base.databinding.ExampleActBinding
import lib.base.databinding.ExampleFragPhotosBinding
import lib.base.databinding.ExampleFragStatesBinding
import lib.base.m.AbstractFragManager2
import lib.base.mix.BaseTabLayoutFragItemBo
import lib.base.mix.BaseVp2TabLayoutManager
import lib.base.mix.NoCanDoExceptionVm
import lib.base.model.AbstractPhotoSelectModel
import lib.base.photo.ToPhotoSelectFrameLayoutDto
import lib.base.ui.AbstractBaseAct2
import lib.base.ui.AbstractBaseFrag2
import lib.base.ui.ToBaseVp2TabLayoutFragDto

/** The example app: its own global log tag. */
class ExampleApp : BaseApplication() {
    /**
     * Empty until one of the two process hooks below runs; after that it holds "main" or "other".
     */
    var startedIn = ""

    /**
     * Replaces the bean's default tag "lib.base" with "example".
     */
    override fun getBaseInfoBean() = BaseApplicationNeedInfoBean("example")

    override fun onCreateWithMainProcess() {
        startedIn = "main"
    }

    override fun onCreateWithNonMainProcess() {
        startedIn = "other"
    }
}

/** A title bar over two tabs, Photos and States. */
class ExampleAct : AbstractBaseAct2<ExampleActBinding, NoCanDoExceptionVm, BaseVp2TabLayoutManager, Unit, Unit>(
    R.layout.example_act
) {
    override fun onCreateAfter() {
        m.initTitleBar(b.titleBar, "Example", false)
        // The list order is the tab order, so Photos is index 0 and States is index 1.
        // defaultSelectedIndex keeps its default of 0, so Photos shows first.
        val dto = ToBaseVp2TabLayoutFragDto(
            fragItems = listOf(
                BaseTabLayoutFragItemBo("Photos", PhotosFrag::class.java),
                BaseTabLayoutFragItemBo("States", StatesFrag::class.java)
            )
        )
        // The dto keeps its other defaults, so tabLayoutInTheTitleBar is false and the tab layout
        // stays out of the title bar.
        m.initVp2AndTabLayout(dto, b.vp2, b.tabLayout, b.titleBar)
    }
}

/**
 * A manager with no code of its own. PhotosFrag uses it with the plain CoreViewModel.
 */
class ExampleManager : IManager<CoreViewModel>()

/**
 * Its imgUrl is the picked image's availablePath, as createModelCb passes it below.
 */
class PhotoModel(override val imgUrl: String?) : AbstractPhotoSelectModel()

/** The photo grid; the image count is shown in the page's loading dialog tip. */
class PhotosFrag : AbstractBaseFrag2<ExampleFragPhotosBinding, CoreViewModel, ExampleManager, Unit, Unit>(
    R.layout.example_frag_photos
) {
    /**
     * Overwritten with the grid's image count after each add or delete.
     */
    var imageCount = 0

    override fun onViewCreatedAfter() {
        // Each image picked in the album becomes a PhotoModel. spanCount keeps its default of 4
        // columns.
        val dto = ToPhotoSelectFrameLayoutDto(viewLifecycleOwner, act, { PhotoModel(it.availablePath) },
            onImgAddOrRemoveListener = { imageCount = it })
        getB().photoLayout.show(dto)
    }
}

class StatesVm : CoreViewModel() {
    /**
     * The status codes follow PageStatusEvent: -1 shows the dialog with tip and 1 dismisses it.
     * Setting value directly means this must be called on the main thread.
     */
    fun post(status: Int, tip: String? = null) {
        pageStatusEvent.value = PageStatusEvent(status, tip)
    }
}

class StatesManager : AbstractFragManager2<StatesVm, Unit, Unit, ExampleFragStatesBinding>() {
    /**
     * Runs once when the page sets up its manager and puts a fixed label in the view.
     */
    override fun initFragView(frag: Fragment, b: ExampleFragStatesBinding) {
        b.tvState.text = "States"
    }
}

/** A page whose VM posts page-status events. */
class StatesFrag : AbstractBaseFrag2<ExampleFragStatesBinding, StatesVm, StatesManager, Unit, Unit>(
    R.layout.example_frag_states
) {
    /**
     * No setup of its own. The page's states come only from StatesVm.post.
     */
    override fun onViewCreatedAfter() {}
}
