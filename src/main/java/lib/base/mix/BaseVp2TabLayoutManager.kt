/*
 * Builds a ViewPager2 page set paired with a DslTabLayout from one ToBaseVp2TabLayoutFragDto.
 * initVp2AndTabLayout applies title-bar, indicator and item-size settings and may move the tab
 * layout inside a ConstraintLayout parent. It then copies the items into tabModels and calls
 * initTabAndViewPager, which attaches the adapter, optionally inflates custom tab views, links the
 * two views and selects the default page. Pages are built lazily by createFrag, which instantiates
 * each item's fragment class with a Bundle carrying its position and type. The host activity must
 * be set before use, since the adapter, inflation and class loader read getAct.
 */
package lib.base.mix

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.DslTabLayoutConfig
import lib.base.IManager
import lib.base.R
import lib.base.adapters.getCustomDrawable
import lib.base.databinding.BaseTabItemBottomLineBinding
import lib.base.ext.clearAndAdd
import lib.base.ext.pt2px
import lib.base.ext.setGone
import lib.base.log.Timber
import lib.base.ui.ToBaseVp2TabLayoutFragDto
import lib.base.view.titlebar.TitleBar

class BaseVp2TabLayoutManager : IManager<NoCanDoExceptionVm>() {

    /**
     * Refilled from dto.fragItems through clearAndAdd on each initVp2AndTabLayout call.
     */
    var tabModels = arrayListOf<BaseTabLayoutFragItemBo>()

    //region ---------------------ViewPager2与TabLayout集成---------------------

    /**初始化标题栏*/
    fun initTitleBar(
        titleBar: TitleBar,
        titleBarTitle: String,
        hideTitleBar: Boolean
    ) {
        if (hideTitleBar) {
            titleBar.visibility = View.GONE
        } else {
            titleBar.visibility = View.VISIBLE
            titleBar.setTitle(titleBarTitle)
        }
    }

    /**
     * 初始化ViewPager2和TabLayout
     * @param [dto] 配置
     * @param [vp2] ViewPager2
     * @param [tabLayout] TabLayout
     * @param [titleBar] 标题栏
     * */
    fun initVp2AndTabLayout(
        dto: ToBaseVp2TabLayoutFragDto,
        vp2: ViewPager2,
        tabLayout: DslTabLayout,
        titleBar: TitleBar? = null
    ) {

        //Tab背景色
        if (dto.tabLayoutBg != 0) {
            // A value of 0 keeps the layout's existing background.
            tabLayout.setBackgroundColor(dto.tabLayoutBg)
        }

        if (dto.isSetVpNotScroll) {
            // Disables swiping; pages then change only through tab clicks or code.
            vp2.setUserInputEnabled(false)
        }

        if (titleBar != null) {
            //作用于TitleBar标题栏上
            if (dto.tabLayoutInTheTitleBar) {
                // Repositioning happens only when the parent is a ConstraintLayout; otherwise this
                // block does nothing.
                val clRoot = tabLayout.parent
                if (clRoot is ConstraintLayout && tabLayout.layoutParams is ConstraintLayout.LayoutParams
                ) {
                    // The title is cleared so the tabs can sit over the title bar's area.
                    titleBar.setTitle("")

                    val lp = tabLayout.layoutParams as ConstraintLayout.LayoutParams
                    lp.width = ConstraintLayout.LayoutParams.WRAP_CONTENT

                    val set = ConstraintSet()
                    set.clone(clRoot)

                    // Top and bottom tie to the title bar so the tabs are centred vertically on
                    // it. Start and end tie to the parent, so the WRAP_CONTENT tabs are centred
                    // horizontally.
                    set.connect(tabLayout.id, ConstraintSet.TOP, titleBar.id, ConstraintSet.TOP)
                    set.connect(
                        tabLayout.id,
                        ConstraintSet.BOTTOM,
                        titleBar.id,
                        ConstraintSet.BOTTOM
                    )
                    set.connect(
                        tabLayout.id,
                        ConstraintSet.START,
                        clRoot.id,
                        ConstraintSet.START
                    )
                    set.connect(tabLayout.id, ConstraintSet.END, clRoot.id, ConstraintSet.END)
                    // The cloned set rewrites the parent's constraints, including the edits just
                    // made.
                    set.applyTo(clRoot)
                }
            }
        }

        //TabView是否应该等宽
        if (dto.tabLayoutInTheTitleBar || dto.tabLayoutIsWrapContent) {
            // Title-bar or wrap-content mode overrides tabIsEquWidth, so tabs are never forced to
            // equal width there.
            tabLayout.itemIsEquWidth = false
        } else if (dto.tabIsEquWidth) {
            tabLayout.itemIsEquWidth = true
        }

        if (!dto.hideIndicator) {
            tabLayout.tabIndicator.apply {
                //指示器宽高
                this.indicatorWidth = dto.indicatorWidth
                // A non-positive height falls back to 2pt.
                if (dto.indicatorHeight > 0) {
                    this.indicatorHeight = dto.indicatorHeight
                } else {
                    this.indicatorHeight = pt2px(2)
                }
                //指示器Y offset
                this.indicatorYOffset = dto.indicatorYOffset
                //指示器drawable
                if (dto.tabIndicatorColor != 0) {
                    // The indicator drawable is replaced only for a nonzero colour; 0 keeps the
                    // library default.
                    this.indicatorDrawable = getCustomDrawable(
                        dto.tabIndicatorColor,
                        0,
                        0f,
                        false,
                        pt2px(3).toFloat()
                    )
                }
            }
        }

        tabLayout.configTabLayoutConfig {
            //code 模式下 ItemView左右的padding值
            if (dto.tabItemPaddingSizing >= 0) {
                // Any value of 0 or more is used as given. A negative value falls back to 15pt on
                // each side.
                itemPaddingLeft = dto.tabItemPaddingSizing
                itemPaddingRight = itemPaddingLeft
            } else {
                itemPaddingLeft = pt2px(15)
                itemPaddingRight = itemPaddingLeft
            }

            //code 模式下 ItemView 宽高
            if (dto.itemWidthSizing > 0) {
                itemWidth = dto.itemWidthSizing
            } else {
                itemWidth = DslTabLayoutConfig.UNSPECIFIED_VALUE
            }

            itemHeight = dto.itemHeightSizing

            // Wrap-content mode splits the full screen width evenly, overriding itemWidth set
            // above. For example, a 1080px screen with 4 items gives 270px per tab.
            if (dto.tabLayoutIsWrapContent) {
                val screenWidth = Resources.getSystem().displayMetrics.widthPixels
                itemWidth = (screenWidth / dto.fragItems.size)
                itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // Equal width overrides the wrap-content width and forces custom tab views. It also
            // mutates the dto, so later reads see false.
            if (dto.tabIsEquWidth) {
                dto.useTabLayoutChildTextView = false
                itemWidth = DslTabLayoutConfig.UNSPECIFIED_VALUE
            }

            ///方向
            orientation = DslTabLayout.ORIENTATION_HORIZONTAL
            // Both branches set the spacing to 0, whatever the orientation.
            if (orientation == DslTabLayout.ORIENTATION_HORIZONTAL) {
                //item之间的间隙大小
                itemSpace = 0
            } else {
                itemSpace = 0
            }
        }

        // Outside the title bar, wrap-content tabs are placed below the title bar when one is
        // given, and centred horizontally.
        if (dto.tabLayoutIsWrapContent && !dto.tabLayoutInTheTitleBar) {
            val clRoot = tabLayout.parent
            if (clRoot is ConstraintLayout && tabLayout.layoutParams is ConstraintLayout.LayoutParams
            ) {

                val lp = tabLayout.layoutParams as ConstraintLayout.LayoutParams
                lp.width = ConstraintLayout.LayoutParams.WRAP_CONTENT

                val set = ConstraintSet()
                set.clone(clRoot)

                if (titleBar != null) {
                    set.connect(
                        tabLayout.id,
                        ConstraintSet.TOP,
                        titleBar.id,
                        ConstraintSet.BOTTOM
                    )
                }

                set.connect(
                    tabLayout.id,
                    ConstraintSet.START,
                    clRoot.id,
                    ConstraintSet.START
                )
                set.connect(tabLayout.id, ConstraintSet.END, clRoot.id, ConstraintSet.END)
                set.applyTo(clRoot)
            }
        }

        val tabs = dto.fragItems
        clearAndAdd(tabModels, tabs)

        initTabAndViewPager(dto, tabs, vp2, tabLayout)
    }

    fun newInstance(clazz: Class<out Fragment>, bundle: Bundle? = null): Fragment {
        // Needs a public no-argument constructor. Arguments are attached only when a bundle is
        // given.
        return clazz.newInstance().apply {
            bundle?.let {
                this.arguments = it
            }
        }
    }



    /**创建适配器*/
    private fun createAdapter(dto: ToBaseVp2TabLayoutFragDto): FragmentStateAdapter {
        // Without a fragment the pages are hosted by the activity. With one, the fragment-based
        // FragmentStateAdapter uses that fragment's child fragment manager and lifecycle.
        return if (getFragOrNull() == null) {
            object : FragmentStateAdapter(getAct()) {
                override fun getItemCount(): Int = dto.fragItems.size

                override fun createFragment(position: Int): Fragment = createFrag(dto, position)
            }
        } else {
            object : FragmentStateAdapter(getFrag()) {
                override fun getItemCount(): Int = dto.fragItems.size

                override fun createFragment(position: Int): Fragment = createFrag(dto, position)
            }
        }
    }

    /**初始化TabLayout和ViewPager*/
    private fun initTabAndViewPager(
        dto: ToBaseVp2TabLayoutFragDto,
        tabs: List<BaseTabLayoutFragItemBo>,
        vp2: ViewPager2,
        tabLayout: DslTabLayout
    ) {
        // The adapter reads dto.fragItems on each call, so the count follows the dto rather than
        // tabModels.
        vp2.adapter = createAdapter(dto)

        //初始化TabLayout的item
        if (!dto.useTabLayoutChildTextView) {
            // Existing children are cleared so only one inflated view per item remains.
            if (tabLayout.childCount > 0) {
                tabLayout.removeAllViews()
            }

            tabs.forEach { item ->
                val b = DataBindingUtil.inflate<BaseTabItemBottomLineBinding>(
                    LayoutInflater.from(getAct()),
                    R.layout.base_tab_item_bottom_line,
                    tabLayout,
                    false
                )
                val params = DslTabLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Equal-width tabs get zero margins. This writes into the dto, so the zeros
                // persist for later items and calls.
                if (dto.tabIsEquWidth) {
                    dto.tabTextPaddingStart = 0
                    dto.tabTextPaddingEnd = 0
                }
                params.setMargins(dto.tabTextPaddingStart, 0, dto.tabTextPaddingEnd, 0)
                b.tvName.text = item.title
                b.item = item
                // Views are added in item order, so tab index matches page position.
                tabLayout.addView(b.root, params)
            }
        }

        if (dto.hideTabLayout) {
            tabLayout.setGone()
        }

        //使2个视图联动
        ViewPager2Delegate(vp2, tabLayout, dto.forceSmoothScroll)

        //初始默认选中的选项卡
        if (dto.defaultSelectedIndex >= 0) {
            // A negative index keeps page 0. false jumps directly, without the scroll animation.
            vp2.setCurrentItem(dto.defaultSelectedIndex, false)
        }
    }

    fun createFrag(dto: ToBaseVp2TabLayoutFragDto, position: Int): Fragment {
        val bo = dto.fragItems[position]
        // When the item already has a Bundle, that same object receives the position and type
        // keys.
        val b = bo.bundle ?: Bundle()
        // The app class loader is set so Parcelable extras in the bundle can be unmarshalled.
        b.classLoader = getAct().classLoader
        b.putInt("position", position)
        b.putString("type", bo.type)
        Timber.d("createFragment()...111...position=${position}")
        return newInstance(bo.fragClazz, b)
    }

    //endregion ---------------------ViewPager2与TabLayout集成---------------------


}
