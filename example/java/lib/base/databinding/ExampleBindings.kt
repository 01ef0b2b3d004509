/*
 * Each binding looks up its views by id in the root it is given and throws a NullPointerException
 * at construction if an id is missing. None of them takes layout variables, so every setVariable
 * returns false and the caller knows the value was not taken.
 */
package lib.base.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import com.angcyo.tablayout.DslTabLayout
import lib.base.R
import lib.base.photo.PhotoSelectFrameLayout
import lib.base.view.titlebar.TitleBar

/*
 * Written by hand in place of the classes data binding generates for the example's layouts.
 */

class ExampleActBinding(root: View) : ViewDataBinding(root) {
    val titleBar: TitleBar = root.findViewById(R.id.titleBar)!!
    val tabLayout: DslTabLayout = root.findViewById(R.id.tabLayout)!!
    val vp2: ViewPager2 = root.findViewById(R.id.vp2)!!
    override fun setVariable(variableId: Int, value: Any?) = false
}

class ExampleFragPhotosBinding(root: View) : ViewDataBinding(root) {
    val photoLayout: PhotoSelectFrameLayout = root.findViewById(R.id.photoLayout)!!
    override fun setVariable(variableId: Int, value: Any?) = false
}

class ExampleFragStatesBinding(root: View) : ViewDataBinding(root) {
    val tvState: TextView = root.findViewById(R.id.tvState)!!
    override fun setVariable(variableId: Int, value: Any?) = false
}
