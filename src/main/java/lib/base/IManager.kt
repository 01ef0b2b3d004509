/*
 * Gives a helper object the host FragmentActivity, an optional Fragment and a ViewModel, and hands
 * out ViewModel stores, lifecycles, coroutine scopes and casts of that host. Each resolving getter
 * uses the fragment when one is set and falls back to the activity. createManager builds a second
 * manager the same way, so related managers share one host and one ViewModel store. setActivity
 * and setViewModel must run before any getter reads mAct or mModel, since both are lateinit and
 * throw when read unset.
 */
package lib.base

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import lib.base.log.Timber
import lib.base.mix.ILoading

abstract class IManager<VM : ViewModel> {

    private lateinit var mAct: FragmentActivity
    private lateinit var mModel: VM

    private var mFrag: Fragment? = null

    open fun onManagerInitAfter() {

    }

    /**
     * 关联的VM(activity或fragment)
     * */
    fun getViewModelStoreOwner(): ViewModelStoreOwner {
        // With a fragment set, ViewModels are scoped to that fragment's store; otherwise they come
        // from the activity's store.
        return mFrag?.let {
            if (it is ViewModelStoreOwner) it
            else mAct
        } ?: mAct
    }

    /**
     * This VM type parameter shadows the class's VM. For the same owner and class, the provider
     * returns the same instance on each call.
     */
    fun <VM : ViewModel> createViewModel(modelClass: Class<VM>): VM {
        return getViewModelStoreOwner().let {
            ViewModelProvider(it).get(modelClass)
        }
    }

    /**
     * 创建一个Manager管理类, 并关联当前的Fragment/Activity和ViewModel.
     * */
    fun <M : IManager<VM>, VM : ViewModel> createManager(managerClass: Class<M>, modelClass: Class<VM>): M {
        // Reflective construction needs a public no-argument constructor on managerClass, or it
        // throws.
        val manager = managerClass.newInstance()
        manager.setFragment(mFrag).setActivity(getAct())
        // The ViewModel is set before onManagerInitAfter runs, so the hook may call getVm safely.
        ViewModelProvider(getViewModelStoreOwner()).get(modelClass).apply {
            manager.setViewModel(this)
            Timber.d("onManagerInitAfter()..111...this=${manager.javaClass.name}")
            manager.onManagerInitAfter()
        }
        return manager
    }

    fun getVm(): VM {
        return mModel
    }

    fun getBaseVm(): CoreViewModel {
        // Throws ClassCastException when the ViewModel does not extend CoreViewModel.
        return mModel as CoreViewModel
    }

    fun setActivity(activity: FragmentActivity): IManager<VM> {
        mAct = activity
        return this
    }

    fun setViewModel(model: VM): IManager<VM> {
        mModel = model
        return this
    }

    fun setFragment(frag: Fragment?): IManager<VM> {
        mFrag = frag
        return this
    }

    /**当前所在的Fragment*/
    @Suppress("UNCHECKED_CAST")
    fun <T> getFrag(clazz: Class<T>): T? = mFrag as? T

    /**当前所在的生命周期*/
    fun getLifecycle(): Lifecycle {
        return mFrag?.lifecycle ?: mAct.lifecycle
    }

    /**当前所在生命周期*/
    fun getLifecycleOwner(): LifecycleOwner = mFrag?.viewLifecycleOwner ?: mAct

    /**需要使用协程的地方*/
    fun getScope(): LifecycleCoroutineScope {
        // The fragment's view lifecycle scope is used only while its view exists, because
        // viewLifecycleOwner throws when there is no view. Otherwise the activity scope is used.
        return mFrag?.run {
            if (view != null) {
                viewLifecycleOwner.lifecycle.coroutineScope
            } else {
                mAct.lifecycleScope
            }
        } ?: mAct.lifecycleScope
    }

    /**
     * 当前所在的Activity
     * */
    fun getAct() = mAct
    fun requireActivity(): Activity = mAct


    /**
     * 当前是fragment对应的Activity
     * */
    fun getFragAct(): FragmentActivity = mAct

    /**
     * 当前的Fragment
     * */
    fun getFragOrNull(): Fragment? = mFrag
    fun getFragClass(): Class<out Fragment>? = mFrag?.javaClass
    fun getFrag(): Fragment {
        // Throws NullPointerException when no fragment was set.
        return mFrag!!
    }

    /**
     * 当前Activity,如果继承自[BaseAct]
     * */
    fun getBaseActOrNull(): BaseAct<*, *, *>? = mAct as? BaseAct<*, *, *>

    fun getBaseFragOrNull(): BaseFrag<*, *, *>? = mFrag as? BaseFrag<*, *, *>

    /**
     * 从当前Fragment或者当前Activity上找到可用于显示loading的[ILoading]
     * */
    fun getILoading(): ILoading? {
        // A loading view from the fragment wins over one from the activity. Null when neither host
        // is a Base type.
        return getBaseFragOrNull()?.getILoading()
            ?: getBaseActOrNull()?.iLoading
    }

    fun getBaseAct(): BaseAct<*, *, *> = mAct as BaseAct<*, *, *>

    fun getBaseFrag(): BaseFrag<*, *, *> = mFrag as BaseFrag<*, *, *>

    fun finish() {
        mAct.finish()
    }

    open fun onDestroy() {
    }

    fun showToast(msg: String?) {
        ToastUtils.showShort(msg)
    }

    fun showToast(@StringRes resId: Int) {
        ToastUtils.showShort(resId)
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**设置Activity返回数据并关闭*/
    open fun finishAndSetResultOk(intent: Intent? = null) {
        // The result is set before finishing so the caller receives RESULT_OK with the intent.
        getAct().setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
