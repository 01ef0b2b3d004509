/*
 * Hosts a grid photo picker. show() inflates a recycler view into this layout once and wires it to
 * the adapter ap, which shares provideList with it. Clicks come back through onItemClick with a
 * flag: flag 0 opens the album for the add item or a gallery preview for an image, and flag 1
 * removes the item. Album results become models through the dto's createModelCb and are added to
 * ap. The dto's listener gets the count after each add or remove, and setItems() has no effect
 * until show() has run.
 */
package lib.base.photo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.luck.picture.lib.entity.LocalMedia
import lib.base.R
import lib.base.databinding.BaseXrvBinding
import lib.base.model.AbstractPhotoSelectModel
import lib.base.tools.GalleryUtils
import lib.base.tools.PictureUtils
import lib.rv.XRecyclerView
import lib.rv.ap.IViewTypeModel
import lib.rv.core.DefaultXRvLiveDataProvide

class PhotoSelectFrameLayout : FrameLayout {
    /**
     * Set once by show(). The album and listener paths read it, so they do nothing before show().
     */
    var _dto: ToPhotoSelectFrameLayoutDto? = null
    private val provideList = DefaultXRvLiveDataProvide()
    private val ap by lazy(LazyThreadSafetyMode.NONE) { PhotoSelectAp(provideList) }

    /**
     * Guards show() so the layout is inflated and configured at most once; later calls are
     * ignored.
     */
    private var hasShow: Boolean = false

    private var _hideAddItemType = false

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
    }

    /**
     * Inflates base_xrv with attachToParent true, so the binding's root joins this layout, then
     * starts ap with an empty list.
     */
    public fun show(dto: ToPhotoSelectFrameLayoutDto) {
        if (hasShow) {
            return
        }
        this.hasShow = true
        this._dto = dto

        val b = DataBindingUtil.inflate<BaseXrvBinding>(
            LayoutInflater.from(context), R.layout.base_xrv, this, true
        )
        initRv(b.xRv, dto.owner, dto.act, dto.spanCount)

        ap.setItems(ArrayList<AbstractPhotoSelectModel>())
    }

    /**
     * Calls made before show() are dropped, since the recycler view is not yet configured.
     */
    public fun setItems(netUrls: List<IViewTypeModel>) {
        if (!hasShow) {
            return
        }

        ap.setItems(netUrls)
    }

    /**
     * Goes straight to ap, which the lazy delegate creates on first use, so this works before or
     * after show().
     */
    public fun setHideAddItemType(hide: Boolean = true): PhotoSelectFrameLayout {
        ap.setHideAddItemType(hide)
        return this
    }

    private fun initRv(xRv: XRecyclerView, owner: LifecycleOwner, act: FragmentActivity, spanCount: Int) {
        xRv.config(owner, provideList) {
            adapter = ap
            layoutManager = FullyGridLayoutManager(this@PhotoSelectFrameLayout.context, spanCount)
            setClickItemListener { item: AbstractPhotoSelectModel, flag: Int? ->
                onItemClick(act, item, flag)
            }
        }
    }

    /**
     * Flag 0 is a tap on the item itself and 1 its delete action; any other value, including null,
     * does nothing.
     */
    private fun onItemClick(act: FragmentActivity, item: AbstractPhotoSelectModel, flag: Int?) {
        when (flag) {
            0 -> {
                // 加号
                if (item.isAddItemType) {
                    doAddPhoneGoAlbum(act)
                    return
                }
                doImgPreView(act, item)
            }
            1 -> {
                doDeleteImg(item)
                // Runs after removal, so the listener sees ap's reduced count.
                this._dto?.onImgAddOrRemoveListener?.accept(ap.getSelectImgList().size)
            }
        }
    }

    // 相册
    private fun doAddPhoneGoAlbum(act: FragmentActivity) {
        // Without a dto there is no createModelCb to build models from the result, so the album is
        // not opened.
        if (_dto == null) {
            return
        }

        // Passes ap.getSurplusCanSelectSize() to openAlbum and routes the returned LocalMedia list
        // to handleAlbumResult.
        PictureUtils.openAlbum(act, ap.getSurplusCanSelectSize()) { result: java.util.ArrayList<LocalMedia> ->
            handleAlbumResult(result)
        }
    }


    // 预览
    private fun doImgPreView(act: FragmentActivity, m: AbstractPhotoSelectModel) {
        // 获取当前 模块数据
        val itemList = provideList.getItemListCopy().filterIsInstance<AbstractPhotoSelectModel>()
        // The index is taken in the full item list, before the add item is filtered out below.
        val index = itemList.indexOf(m)

        // 过滤加号
        val imgUrlList = itemList.filter {
            return@filter !it.isAddItemType
        }.map {
            return@map "${it.imgUrl}"
        }

        // 图片预览
        GalleryUtils.showGallery(act, index, imgUrlList)
    }

    // 删除图片
    private fun doDeleteImg(m: AbstractPhotoSelectModel) {
        ap.removeItem(m)
    }

    /**
     * Builds a new list from ap's list without the add item, so callers get only image models.
     */
    fun getSelectImgList(): List<AbstractPhotoSelectModel> {
        val newList = ArrayList<AbstractPhotoSelectModel>()
        ap.getSelectImgList().forEach {
            if (!it.isAddItemType) {
                newList.add(it)
            }
        }
        return newList
    }

    // 选中了本地图片
    private fun handleAlbumResult(result: ArrayList<LocalMedia>) {
        // 创建图片
        val dbList = result.map {
            // The non-null assertion holds because doAddPhoneGoAlbum returns early when _dto is
            // null.
            return@map _dto!!.createModelCb(it)
        }
        ap.addSelectModels(dbList)

        this._dto?.onImgAddOrRemoveListener?.accept(ap.getSelectImgList().size)
    }
}
