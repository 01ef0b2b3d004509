/*
 * Keeps the list an XRecyclerView shows in a LiveData that starts empty.
 */
package lib.rv.core

import androidx.lifecycle.MutableLiveData
import lib.rv.ap.IViewTypeModel

/**
 * Holds the items of an XRecyclerView; the list follows itemsLiveData while its owner is active.
 */
open class DefaultXRvLiveDataProvide {
    val itemsLiveData = MutableLiveData<List<IViewTypeModel>>(emptyList())

    /**
     * A copy, so callers cannot change the stored list in place.
     */
    fun getItemListCopy(): List<IViewTypeModel> = ArrayList(itemsLiveData.value!!)

    fun setItems(items: List<IViewTypeModel>) {
        // Stores a copy, so later edits to the caller's list never reach observers. Must be called
        // on the main thread.
        itemsLiveData.value = ArrayList(items)
    }
}
