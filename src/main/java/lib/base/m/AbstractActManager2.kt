/*
 * Holds an activity page's listeners and binding for the subclass to use once setup has filled
 * them in.
 */
package lib.base.m

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import lib.base.CoreViewModel
import lib.base.IManager

/**
 * Manager of an activity page: AbstractBaseAct2 hands it the page's listeners and binding, then
 * calls initActView once.
 */
abstract class AbstractActManager2<B : ViewDataBinding, Click, Req> : IManager<CoreViewModel>() {
    var clickListener: Click? = null
    var reqListener: Req? = null
    /**
     * Reading binding before the page assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: B

    abstract fun initActView(act: FragmentActivity, b: B)
}
