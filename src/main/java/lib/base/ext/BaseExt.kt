/*
 * Converts pt sizes to px and holds small list and view helpers.
 */
package lib.base.ext

import android.view.View
import com.blankj.utilcode.util.Utils

/** pt to px, on the screen width that AdaptScreenUtils set up (375pt wide). */
fun Float.getPt(): Float = this * Utils.getApp().resources.displayMetrics.xdpi / 72f

/**
 * Adds 0.5 before truncating, which rounds non-negative sizes: with xdpi 144, 44 becomes 88, and
 * 1.5px becomes 2.
 */
fun Int.getPt(): Int = (toFloat().getPt() + 0.5f).toInt()

fun pt2px(pt: Int): Int = pt.getPt()

/**
 * Empties list before adding, so passing the same list object as items leaves it empty.
 */
fun <T> clearAndAdd(list: MutableList<T>, items: List<T>) {
    list.clear()
    list.addAll(items)
}

fun View.setGone() {
    visibility = View.GONE
}
