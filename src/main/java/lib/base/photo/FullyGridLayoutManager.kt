/*
 * Lays out every row so a parent scrolling view can move the grid.
 */
package lib.base.photo

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid that shows all its rows and leaves scrolling to the page around it.
 */
class FullyGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    /**
     * With false the grid never scrolls vertically itself and takes the height of all its rows.
     */
    override fun canScrollVertically(): Boolean = false
}
