/*
 * Each binding finds its views by id in the root it is given and throws if an id is missing. Only
 * BaseTabItemBottomLineBinding accepts a layout variable.
 */
package lib.base.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import lib.base.BR
import lib.base.R
import lib.base.mix.BaseTabLayoutFragItemBo
import lib.base.view.state.StateLayout
import lib.rv.XRecyclerView

/*
 * Written by hand in place of the classes data binding generates for this library's layouts.
 */

class BaseFragBinding(root: View) : ViewDataBinding(root) {
    val stateLayout: StateLayout = root.findViewById(R.id.stateLayout)!!
    override fun setVariable(variableId: Int, value: Any?) = false
}

class BaseXrvBinding(root: View) : ViewDataBinding(root) {
    val xRv: XRecyclerView = root.findViewById(R.id.xRv)!!
    override fun setVariable(variableId: Int, value: Any?) = false
}

class BaseViewLoadingDialogBinding(root: View) : ViewDataBinding(root) {
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)!!
    override fun setVariable(variableId: Int, value: Any?) = false
}

class BaseTabItemBottomLineBinding(root: View) : ViewDataBinding(root) {
    val tvName: TextView = root.findViewById(R.id.tvName)!!
    var item: BaseTabLayoutFragItemBo? = null

    /**
     * Accepts only BR.item and stores the value; any other id returns false. null clears item, and
     * a value of another type throws ClassCastException.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.item) return false
        item = value as BaseTabLayoutFragItemBo?
        return true
    }
}
