/*
 * Base fragment that inflates a data-bound page layout, wires a view model and a manager chosen by
 * the subclass's generic type arguments, and shows loading UI in response to view model page
 * status events. onCreateView builds the views, and onViewCreated then runs a fixed order:
 * listeners, view model, manager, argument parsing, binding variables, manager view setup,
 * initView, observers and onViewCreatedAfter. The manager needs the view model before it starts,
 * and the binding needs both. The loading dialog is created lazily. Bindings are released in
 * onDestroyView and the manager in onDestroy.
 */
package lib.base.ui

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import kotlinx.coroutines.CoroutineScope

import lib.base.BR
import lib.base.BaseConfig
import lib.base.CoreViewModel
import lib.base.IFragOnKeyDown
import lib.base.IManager
import lib.base.PageStatusEvent
import lib.base.R
import lib.base.databinding.BaseFragBinding
import lib.base.m.AbstractFragManager2
import lib.base.mix.ILoading
import lib.base.view.loadview.DialogLoadingPw
import lib.base.view.state.StateLayout
import lib.base.view.state.UILayoutState

/**
 * fragment的基类
 */
abstract class AbstractBaseFrag2<B : ViewDataBinding, VM : CoreViewModel, M : IManager<VM>,Click : Any,Req>
    (private val layoutId: Int)
    : Fragment(), IFragOnKeyDown, UILayoutState {
    /**
     * Set only when rootLayoutUseStateLayout() is true. Both bindings are nulled in onDestroyView,
     * so getB() throws until the next onCreateView, while getBNull() returns null instead.
     */
    private var mRootBinding: BaseFragBinding? = null
    private var mBinding: B? = null
    private lateinit var mModel: VM
    private lateinit var mManager: M
    /**
     * Stays false until the first onResume, so onFragmentResume(true) runs once per instance and
     * every later resume passes false.
     */
    protected var isFirstResume: Boolean = false
    private var mLoadingDialog: ILoading? = null

    /**
     * Filled in onViewCreated, so the getters below throw if called earlier.
     */
    private var mClickListener: Click? = null
    private var mReqListener:Req?=null

    open fun getB(): B = mBinding!!

    fun getClickListener():Click = mClickListener!!

    fun getReqListener():Req = mReqListener!!


    fun getM(): M = mManager

    fun getVm(): VM = mModel


    /**
     * fragment是否自带stateLayout
     */
    override val statusLayout: StateLayout?
        get() = mRootBinding?.stateLayout


    /**
     * onCreateView and getRootView both read this, so an override must return the same value each
     * time.
     */
    open fun rootLayoutUseStateLayout(): Boolean {
        return true
    }

    /**
     * 获取view
     */
    open fun getRootView(): View {
        return if (rootLayoutUseStateLayout()) {
            this.mRootBinding!!.root
        } else {
            this.mBinding!!.root
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored here so it exists before any view does; getViewLifecycleOwner,
        // createLoadingDialog and scope fall back to it.
        act = requireActivity()
    }

    lateinit var act : FragmentActivity
        private set

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)

        mBinding!!.lifecycleOwner = viewLifecycleOwner
        //如果要带statusLayout
        if (rootLayoutUseStateLayout()) {
            mRootBinding = DataBindingUtil.inflate(
                inflater, R.layout.base_frag,
                container, false
            )

            // The page layout sits inside the state layout; with rootLayoutUseStateLayout() false,
            // statusLayout is null.
            mRootBinding!!.stateLayout.addView(mBinding!!.root)
            return mRootBinding!!.root
        }
        return mBinding!!.root
    }

    protected abstract fun onViewCreatedAfter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the arguments of the direct generic superclass, so the concrete fragment must
        // extend this class with real classes. For example, <PageBinding, PageVm, PageM,
        // PageClick, PageReq> gives PageVm at index 1 and PageM at index 2.
        val clazz = getActualTypeArguments()

        mClickListener = createClickListener()
        mReqListener = createReqListener()
        //设置vm
        createViewModel(clazz[1])
        //设置m
        createManager(clazz[2])

        // Runs after the manager exists but before the binding gets its variables, so subclasses
        // can use getM() and getVm() here.
        onParseArgument()

        initSetVariable()

        initManagerActView()

        //初始化其余的view
        initView()

        //观察页面动态流程
        registerUIChangeLiveDataCallBack()

        onViewCreatedAfter()

    }

    private fun initManagerActView() {
        // Only AbstractFragManager2 subclasses receive the listeners and binding; other managers
        // get just the fragment, activity and view model.
        if (mManager is AbstractFragManager2<*,*,*,*>) {
            val m = mManager as AbstractFragManager2<*,Click,Req,B>
            m.setClickListener(mClickListener)
            m.setReqListener(mReqListener)
            m.setBinding(mBinding!!)
            m.initFragView(this,mBinding!!)
        }
    }

    /**
     * Both defaults return Unit through an unchecked cast, so subclasses that use a real listener
     * type override them.
     */
    protected open fun createReqListener():Req = Unit as Req

    protected open fun createClickListener():Click = Unit as Click

    open fun registerUIChangeLiveDataCallBack() {
        //加载对话框显示
       mModel.pageStatusEvent.observe(viewLifecycleOwner, Observer { pageStatusEvent -> onReceivePageStatusEvent(pageStatusEvent) })
    }

    protected open fun onFragmentResume(first:Boolean){

    }

    /**
     * 视图未创建时回退到activity
     */
    override fun getViewLifecycleOwner(): LifecycleOwner {
        // super throws IllegalStateException when no view exists, and then the activity becomes
        // the owner, so observers registered then follow the activity's lifecycle.
        return try {
            super.getViewLifecycleOwner()
        } catch (e: IllegalStateException) {
            act
        }
    }

    protected open fun initView() {

    }

    private fun onReceivePageStatusEvent(statusEvent: PageStatusEvent) {
        // Any status other than these four values is ignored.
        when (statusEvent.status) {
            // 显示加载对话框
            -1 -> {
                showLoadingDialog(statusEvent.dialogTipText)
            }
            // 关闭加载对话框
            1 -> {
                dismissDefaultLoading()
            }
            // 显示页面加载
            2 -> {
                showPageLoadingByFragOrAct(statusEvent.dialogTipText,statusEvent.marginTopPx)
            }
            // 关闭页面加载
            5 -> {
                dismissPageLoading()
            }
        }
    }

    open fun showLoadingDialog(tipWord: String? = null) {

        // The dialog is built once and only while attached, so the tip passed at creation applies
        // only the first time; a null tip is shown as an empty string.
        if (mLoadingDialog == null && activity != null) {
            mLoadingDialog = createLoadingDialog(tipWord)
        }
        mLoadingDialog?.showDialogOrPageLoading(tipWord?:"")
    }

    open fun createLoadingDialog(tipWord: String?): ILoading {
        // A creator set globally in BaseConfig replaces the default DialogLoadingPw, and either
        // way the dialog is tied to the view lifecycle.
        return if (BaseConfig.loadingCreator == null) {
           DialogLoadingPw.createLoadingView(act, viewLifecycleOwner.lifecycle,tipWord)
        } else BaseConfig.loadingCreator!!.createLoadingDialog(
            act,
            viewLifecycleOwner.lifecycle,tipWord
        )
    }

    fun dismissDefaultLoading() {
        mLoadingDialog?.dismissDialogOrPageLoading()
    }

    fun getILoading(): ILoading? = mLoadingDialog


    protected fun createViewModel(type: Type) {
        //使用ViewModelProvider初始化viewModel
        //这样就可以使得viewModel的生命与activity或者fragment的生命周期一致，这样数据就不会随着页面的销毁，重建而丢失了
        mModel = ViewModelProvider(this).get<VM>(type as Class<VM>)
    }


    private fun initSetVariable() {
        // The layout must declare vm and click variables; click receives the fragment itself, not
        // mClickListener.
        mBinding!!.setVariable(BR.vm, mModel)
        mBinding!!.setVariable(BR.click, this)
    }

    protected open fun onParseArgument() {

    }


    private fun createManager(type: Type) {
        try {
            // A parameterized manager type is built from its raw class, and newInstance requires
            // an accessible no-argument constructor.
            mManager = if (type is ParameterizedType) {
                (type.rawType as Class<M>).newInstance()
            } else {
                (type as Class<M>).newInstance()
            }
        } catch (e: InstantiationException) {
            // Only InstantiationException is rethrown with the fragment's class name; other
            // reflection exceptions pass through unchanged.
            throw InstantiationException(javaClass.name + "  createManager() 出错")
        }
        mManager.setFragment(this)
            .setActivity(requireActivity())
            .setViewModel(mModel)

        // Called after fragment, activity and view model are set, so the manager can use all
        // three.
        mManager.onManagerInitAfter()
    }


    fun getBNull():B?{

        return mBinding
    }

    override fun onResume() {
        super.onResume()
        if (!isFirstResume) {
            isFirstResume = true
            onFragmentResume(true)
        } else {
            onFragmentResume(false)
        }
    }

    /**
     * onDestroyView()中进行的操作
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mBinding != null) {
            // Unbinding stops the binding from observing further; after nulling, getB() throws
            // until the view is recreated.
            mBinding!!.unbind()
            mBinding = null
        }
        if (mRootBinding != null) {
            mRootBinding!!.unbind()
            mRootBinding = null
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Guards fragments destroyed before onViewCreated created a manager.
        if (::mManager.isInitialized) {
            mManager.onDestroy()
        }
    }

    fun setLoadingTipAndShow(tip: String){
        this.mLoadingDialog?.setLoadingTipAndShow(tip)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false leaves the key and back events to the host.
        return false
    }

    override fun onBackPressedIfTrueFragHandle(): Boolean {
        return false
    }


    private fun getActualTypeArguments(): Array<Type> {
        return (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
    }


    protected val lifecycleOwner : LifecycleOwner
        get() = viewLifecycleOwner


    val scope: CoroutineScope
        get(){
           // With no view, coroutines are cancelled only when the activity is destroyed; otherwise
           // they end with the fragment's view.
           return if (view==null){
                act.lifecycle.coroutineScope
            }else {
                viewLifecycleOwner.lifecycle.coroutineScope
            }

        }


}
