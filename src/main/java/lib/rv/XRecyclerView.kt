/*
 * Owns the item click listener, and its config call registers a LiveData observer that refreshes
 * the adapter on each new item list.
 */
package lib.rv

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import lib.rv.core.DefaultXRvLiveDataProvide

/**
 * A RecyclerView that shows the items of a DefaultXRvLiveDataProvide and hands item clicks, with
 * a flag (0 a tap, 1 a delete), to its click listener.
 */
class XRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    /**
     * Stored with T erased, so items of any type reach it.
     */
    private var clickItemListener: ((Any, Int?) -> Unit)? = null

    /** config sets adapter and layout manager; the list is redrawn as provide's items change. */
    @SuppressLint("NotifyDataSetChanged")
    fun config(owner: LifecycleOwner, provide: DefaultXRvLiveDataProvide, config: XRecyclerView.() -> Unit) {
        // Runs with this view as receiver. The adapter must be set here for the observer below to
        // refresh anything.
        config()
        // observe delivers the current list once the owner is started and stops when it is
        // destroyed. Every new list redraws the whole list.
        provide.itemsLiveData.observe(owner) { adapter?.notifyDataSetChanged() }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> setClickItemListener(listener: (T, Int?) -> Unit) {
        // The unchecked cast means a listener typed for the wrong T only throws ClassCastException
        // when an item of another type is clicked.
        clickItemListener = listener as (Any, Int?) -> Unit
    }

    /** Called by the adapter when an item is tapped (flag 0) or deleted (flag 1). */
    fun onItemClick(item: Any, flag: Int?) {
        // Clicks before a listener is set are dropped.
        clickItemListener?.invoke(item, flag)
    }
}
