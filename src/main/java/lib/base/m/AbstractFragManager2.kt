/*
 * Keeps a fragment page's listeners and binding behind setters that the page calls before
 * initFragView. The listeners may stay null.
 */
package lib.base.m

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import lib.base.CoreViewModel
import lib.base.IManager

/**
 * Manager of a fragment page: AbstractBaseFrag2 hands it the page's listeners and binding, then
 * calls initFragView once.
 */
abstract class AbstractFragManager2<VM : CoreViewModel, Click, Req, B : ViewDataBinding> : IManager<VM>() {
    private var mClickListener: Click? = null
    private var mReqListener: Req? = null
    private var mBinding: B? = null

    val clickListener: Click? get() = mClickListener
    val reqListener: Req? get() = mReqListener
    /**
     * Throws NullPointerException until setBinding has run. During setup, initFragView's b
     * parameter gives the same binding.
     */
    val binding: B get() = mBinding!!

    /**
     * null is accepted. clickListener then reads as null, so callers must check it.
     */
    fun setClickListener(listener: Click?) {
        mClickListener = listener
    }

    fun setReqListener(listener: Req?) {
        mReqListener = listener
    }

    fun setBinding(b: B) {
        mBinding = b
    }

    abstract fun initFragView(frag: Fragment, b: B)
}
