/*
 * Pages and helpers shared by the tests. StateActManager logs each callback it receives into
 * calls. shown lists the visible children that tests assert on.
 */
package lib.base

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import lib.base.databinding.BaseFragBinding
import lib.base.m.AbstractActManager2
import lib.base.ui.AbstractBaseAct2
import lib.base.view.state.StateLayout
import lib.base.view.state.UILayoutState

/** An app's activity page whose layout is a StateLayout, and its manager recording the calls. */
class StateAct : AbstractBaseAct2<BaseFragBinding, CoreViewModel, StateActManager, Unit, Unit>(R.layout.base_frag),
    UILayoutState {
    /**
     * Null until the binding exists, because bOrNull is read again on every access.
     */
    override val statusLayout: StateLayout? get() = bOrNull?.stateLayout
    override fun onCreateAfter() {}
}

class StateActManager : AbstractActManager2<BaseFragBinding, Unit, Unit>() {
    /**
     * Entries appear in call order, for example "result 7" for requestCode 7.
     */
    val calls = mutableListOf<String>()
    override fun initActView(act: FragmentActivity, b: BaseFragBinding) {
        calls += "initActView"
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        calls += "result $requestCode"
    }
    override fun onDestroy() {
        calls += "destroy"
    }
}

/** The views a ViewGroup shows. */
fun ViewGroup.shown(): List<View> = (0 until childCount).map { getChildAt(it) }.filter { it.visibility == View.VISIBLE }
