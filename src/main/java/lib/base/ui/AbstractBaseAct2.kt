/*
 * A base activity that inflates a data-binding layout and builds its ViewModel and manager by
 * reflection from the subclass's generic arguments. It wires the ViewModel, manager, binding and
 * listeners together, then turns the ViewModel's page-status events into a loading dialog or page
 * loading. onCreate fixes the order: window setup, binding, listeners, ViewModel, manager, intent
 * parsing, bars, binding variables, manager view setup, status observer, the view and listener
 * hooks, and finally onCreateAfter. onDestroy stops the manager before it releases the binding.
 */
package lib.base.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import com.blankj.utilcode.util.AdaptScreenUtils
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import lib.base.BR
import lib.base.BaseConfig
import lib.base.CoreViewModel
import lib.base.IManager
import lib.base.PageStatusEvent
import lib.base.m.AbstractActManager2
import lib.base.mix.ILoading
import lib.base.tools.MyBarUtils
import lib.base.view.loadview.DialogLoadingPw
import lib.base.view.state.UILayoutState


/**
 * Reflection reads type arguments 1 (VM) and 2 (M), so the runtime class's direct superclass must
 * be this class with all five arguments given explicitly.
 */
@Suppress("UNCHECKED_CAST")
abstract class AbstractBaseAct2<B : ViewDataBinding, VM : CoreViewModel, M : IManager<VM>, Click, Req>(
    val layoutId: Int
) : AppCompatActivity() {

    protected var mBinding: B? = null //xml生成的绑定类
    /**
     * Throws NullPointerException before setContentView runs and after onDestroy; use bOrNull in
     * those windows.
     */
    val b: B get() = mBinding!! //xml生成的绑定类

    val bOrNull: B? get() = mBinding //xml生成的绑定类

    /**
     * lateinit, so reading vm before createViewModel runs in onCreate throws.
     */
    private lateinit var mModel: VM    //viewModel 业务逻辑层

    val vm: VM get() = mModel //viewModel 业务逻辑层

    private lateinit var mManager: M  //Activity 与 viewModel 中间的管理器
    val m: M get() = mManager //Activity 与 viewModel 中间的管理器


    val act: AbstractBaseAct2<B, VM, M, Click, Req>  get() { return this }


    private var mClickListener: Click? = null  //ui组件点击回调
    /**
     * Holds whatever createClickListener returned, which is Unit unless a subclass overrides it.
     */
    val clickListener: Click get() = mClickListener!!  //ui组件点击回调


    private var mReqListener: Req? = null  //M 调用ui的回调 卸载 同样也可以是 M的回调
    val reqListener: Req get() = mReqListener!!  //M 调用ui的回调 卸载 同样也可以是 M的回调


    private var mLoadingDialog: ILoading? = null  //加载提示框

    abstract fun onCreateAfter() //Activity 创建完成


    val viewLifecycleOwner: LifecycleOwner get() = this


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        keepPortraitOrientationAndScreenOn()//是否保持竖屏 常量屏幕

        // Must run before setBarState, because that method reads b.root.
        mBinding = DataBindingUtil.setContentView(this, layoutId)
        mBinding!!.lifecycleOwner = this

        val argsType = actualTypeArguments
        this.mClickListener = createClickListener()
        this.mReqListener = createReqListener()

        // The ViewModel is created before the manager because createManager hands mModel to it.
        createViewModel(argsType[1]) //反射 ViewModel创建
        createManager(argsType[2]) //反射 Manager
        onParseIntent() //activity 解析intent


        setBarState()//设置沉浸式

        initSetVariable() //初始化 变量
        initManagerActView() //初始化 manager act


        registerUIChangeLiveDataCallBack() //'注册' 视图状态 观察者

        initView() //初始化 视图交互
        initListener() //初始化 监听器

        onCreateAfter()//创建完成后 回调

        setBarState()//设置沉浸式
    }


    open fun setBarState() {
        MyBarUtils.setStatusBarLightMode(this, BaseConfig.statusBarTextColorIsBlack)

        MyBarUtils.addMarginTopEqualStatusBarHeight(this.b.root)
        MyBarUtils.setStatusBarColor(this, BaseConfig.statusBarBgColor, true)

    }


    @SuppressLint("SourceLockedOrientationActivity")
    open fun keepPortraitOrientationAndScreenOn() {
        if (!BaseConfig.isLandscapeWithAct) { //如果不是 横屏的
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //设置屏幕保持竖直不变
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) //设置屏幕常亮
    }


    protected fun createViewModel(type: Type) {
        // Keyed to this activity's ViewModelStore, so the same instance comes back after a
        // configuration change.
        mModel = ViewModelProvider(this)[type as Class<VM>]
    }


    private fun initSetVariable() {
        mBinding!!.setVariable(BR.vm, mModel)
        // The layout's click variable is this activity itself, not the Click listener.
        mBinding!!.setVariable(BR.click, this)
    }


    private fun createManager(type: Type) {
        // For a generic manager type only the raw class is instantiated; either branch needs a
        // no-argument constructor.
        mManager = if (type is ParameterizedType) {
            (type.rawType as Class<*>).newInstance() as M
        } else {
            (type as Class<*>).newInstance() as M
        }
        mManager.setActivity(this).setViewModel(mModel)
        mManager.onManagerInitAfter()
    }


    private fun initManagerActView() {
        // Only AbstractActManager2 managers receive the listeners and binding; other managers get
        // just the activity and ViewModel.
        if (mManager is AbstractActManager2<*, *, *>) {
            val m = mManager as AbstractActManager2<B, Click, Req>
            m.clickListener = mClickListener
            m.reqListener = mReqListener
            m.binding = mBinding!!
            m.initActView(act, b)
        }
    }


    protected open fun createClickListener(): Click {
        // The cast is unchecked, so the default is simply Unit; subclasses with a real Click type
        // should override this.
        return Unit as Click
    }


    protected open fun createReqListener(): Req {
        return Unit as Req
    }


    protected open fun initView() {
    }


    protected open fun onParseIntent() {
    }


    protected open fun initListener() {
    }


    private val actualTypeArguments: Array<Type>
        get() {
            return (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        }


    open fun registerUIChangeLiveDataCallBack() {
        //加载对话框显示
        vm.pageStatusEvent.observe(this
        ) { event -> this.onReceivePageStatusEvent(event) }
    }


    private fun onReceivePageStatusEvent(event: PageStatusEvent) {
        // Status 1 hides the dialog and -1 shows it. Status 2 and 5 show or hide page loading only
        // when the activity implements UILayoutState. Any other value is ignored.
        when (event.status) {
            1 -> {
                dismissLoadingDialog()
            }
            -1 -> {
                showLoadingDialog(event.dialogTipText)
            }
            2 -> {
                (this as? UILayoutState)?.showPageLoadingByFragOrAct(event.dialogTipText, event.marginTopPx)
            }
            5 -> {
                (this as? UILayoutState)?.dismissPageLoading()

            }
        }
    }


    fun getScope(): CoroutineScope {
        // When there is no binding (before onCreate sets it or after onDestroy), coroutines fall
        // back to GlobalScope, which is not cancelled with this activity.
        return if (mBinding == null) {
            GlobalScope
        } else {
            this.lifecycle.coroutineScope
        }
    }


    val iLoading: ILoading? get() = mLoadingDialog

    open fun showLoadingDialog(tipWord: String? = null) {
        // The dialog is created once and reused. If the activity is finishing and none exists yet,
        // nothing is shown.
        if (mLoadingDialog == null && !isFinishing) {
            mLoadingDialog = createLoadingDialog(tipWord)
        }
        mLoadingDialog?.showDialogOrPageLoading(tipWord ?: "")
    }

    open fun createLoadingDialog(tipWord: String?): ILoading {
        // A creator set in BaseConfig takes precedence; DialogLoadingPw is used only when it is
        // null or returns null.
        return BaseConfig.loadingCreator?.createLoadingDialog(this, this.lifecycle, tipWord)
            ?: DialogLoadingPw.createLoadingView(this, this.lifecycle, tipWord)
    }

    fun dismissLoadingDialog() {
        mLoadingDialog?.dismissDialogOrPageLoading()
    }


    //多个设配
    override fun getResources(): Resources {
        val originalResources = super.getResources()
        // Portrait scales resources so the screen width equals 375 design units; any other
        // orientation scales by height instead.
        if (originalResources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return AdaptScreenUtils.adaptWidth(originalResources, 375)
        }
        return AdaptScreenUtils.adaptHeight(originalResources, 375)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        m.onActivityResult(
            requestCode, resultCode, data
        )
    }


    override fun onDestroy() {
        // The manager is stopped while the binding is still attached, so its teardown can still
        // reach views.
        mManager.onDestroy()
        mBinding?.unbind()
        mBinding = null
        super.onDestroy()
    }

    companion object
}
