/*
 * Keeps no list of its own: items reads provide's LiveData each time. Every change goes through
 * publish, which strips any add item, appends a fresh one when allowed and replaces provide's
 * list. Redrawing then depends on an observer of provide, such as the one XRecyclerView.config
 * registers, calling notifyDataSetChanged. Taps and deletes go back through the attached
 * XRecyclerView with flag 0 or 1, and its listener decides what to do.
 */
package lib.base.photo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import lib.base.R
import lib.base.model.AbstractPhotoSelectModel
import lib.rv.XRecyclerView
import lib.rv.ap.IViewTypeModel
import lib.rv.core.DefaultXRvLiveDataProvide

/**
 * The photo grid: the selected images, each with a delete control, then an add item while fewer
 * than maxSelectSize are selected and the add item is not hidden. The items live in provide.
 */
class PhotoSelectAp(private val provide: DefaultXRvLiveDataProvide) : RecyclerView.Adapter<PhotoSelectAp.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivImg: ImageView = view.findViewById(R.id.ivImg)!!
        val ivDel: ImageView = view.findViewById(R.id.ivDel)!!
    }

    /**
     * At 9 images the add item is left out and getSurplusCanSelectSize returns 0.
     */
    private val maxSelectSize = 9
    private var hideAddItemType = false
    private var recyclerView: XRecyclerView? = null
    /**
     * One shared add item. isAddItemType keeps it out of getSelectImgList.
     */
    private val addItem = object : AbstractPhotoSelectModel() {
        override val isAddItemType = true
        override val imgUrl: String? = null
    }

    /**
     * Reads provide's current list on every call, so counts and binding follow the latest publish.
     */
    private val items: List<IViewTypeModel> get() = provide.itemsLiveData.value!!

    /**
     * Drops items that are not AbstractPhotoSelectModel.
     */
    fun setItems(models: List<IViewTypeModel>) = publish(models.filterIsInstance<AbstractPhotoSelectModel>())

    /**
     * New models go after the current images, and nothing caps the total: adding 3 to 8 images
     * gives 11 images and no add item.
     */
    fun addSelectModels(models: List<AbstractPhotoSelectModel>) = publish(getSelectImgList() + models)

    /**
     * minus removes only the first element equal to model. For a model class without its own
     * equals, that means the same instance.
     */
    fun removeItem(model: AbstractPhotoSelectModel) = publish(getSelectImgList() - model)

    /**
     * Republishes at once, so the add item appears or disappears without any other change.
     */
    fun setHideAddItemType(hide: Boolean) {
        hideAddItemType = hide
        publish(getSelectImgList())
    }

    /** The selected images, without the add item. */
    fun getSelectImgList(): List<AbstractPhotoSelectModel> =
        items.filterIsInstance<AbstractPhotoSelectModel>().filter { !it.isAddItemType }

    /**
     * With 3 images selected, this returns 9 - 3 = 6.
     */
    fun getSurplusCanSelectSize(): Int = maxSelectSize - getSelectImgList().size

    private fun publish(models: List<AbstractPhotoSelectModel>) {
        val images = models.filter { !it.isAddItemType }
        // For example, 4 images become 5 items with the add item last. 9 images stay 9 items.
        provide.setItems(if (hideAddItemType || images.size >= maxSelectSize) images else images + addItem)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Stays null on a plain RecyclerView, and then taps and deletes do nothing.
        this.recyclerView = recyclerView as? XRecyclerView
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.base_item_photo_select, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The cast holds because publish only ever stores AbstractPhotoSelectModel items.
        val item = items[position] as AbstractPhotoSelectModel
        if (item.isAddItemType) {
            holder.ivImg.setImageResource(R.drawable.base_ic_photo_add)
        } else {
            Glide.with(holder.ivImg).load(item.imgUrl).into(holder.ivImg)
        }
        // The add item has nothing to delete, so its delete control is hidden.
        holder.ivDel.visibility = if (item.isAddItemType) View.GONE else View.VISIBLE
        // Flag 0 is a tap and flag 1 is a delete. The listener receives the bound model, which may
        // be the add item.
        holder.itemView.setOnClickListener { recyclerView?.onItemClick(item, 0) }
        holder.ivDel.setOnClickListener { recyclerView?.onItemClick(item, 1) }
    }
}
