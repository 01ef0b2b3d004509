/*
 * Application base that splits startup by process. In the process whose name equals the package
 * name, it runs shared library setup and then the subclass hook; in any other process, it runs
 * only the non-main hook. Shared setup initializes utilcode, screen width adaptation, MMKV, the
 * event bus and the big-image viewer, then configures logging and toast defaults. The global log
 * tag comes from getBaseInfoBean.
 */
package lib.base

import android.app.Application
import android.graphics.Color
import android.view.Gravity
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.glide.GlideImageLoader
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV
import lib.base.log.ConstTagTree
import lib.base.log.Timber
import lib.base.mix.BaseGlideModule
import lib.base.tools.getColorInt

abstract class BaseApplication:Application() {
    companion object{
        //业务debug模式开关
        var debug = BuildConfig.DEBUG
    }
    /**
     * Subclasses override this to supply the globalTag that initLog gives to both Timber and
     * LogUtils.
     */
    open fun getBaseInfoBean():BaseApplicationNeedInfoBean = BaseApplicationNeedInfoBean()

    //初始化 运行在主进程
    abstract fun onCreateWithMainProcess()
    //初始化 运行在其他进程
    open fun onCreateWithNonMainProcess(){}

    override fun onCreate() {
        super.onCreate()
        // Only a process whose name exactly equals the package name is treated as the main
        // process.
        if (packageName == ProcessUtils.getCurrentProcessName()){
            // Shared setup runs first, so subclass startup can already use Utils, MMKV and the
            // configured logging.
            initBaseOnCreate()
            onCreateWithMainProcess()
        }
        else{
            onCreateWithNonMainProcess()
        }
    }

    /** 统一初始化 */
    open fun initBaseOnCreate() {
        // Must run first, because the Utils.getApp call below returns the app registered here.
        Utils.init(this)
        //自适应屏幕 dpi估
        AdaptScreenUtils.adaptWidth(super.getResources(),375)
        //mmkv库 跨进程需要初始化
        MMKV.initialize(this)
        //liveData跨进程 同步数据
        LiveEventBus.config()
            .setContext(this)
            .autoClear(true)
        // Fetched once, so Timber and LogUtils get the same global tag.
        val infoBean = getBaseInfoBean()
        /**
         *  大图控件 BigImageView的初始化
         *   使用glide的配置（lib.base.mix.BaseGlideModule）
         */
        BigImageViewer.initialize(
            GlideImageLoader.with(
                Utils.getApp(),
                BaseGlideModule.getSGlideOkHttpClient()
            )
        )
        initLog(infoBean)
    }

    /** 初始化日志 */
    private fun initLog(infoBean:BaseApplicationNeedInfoBean) {
        //Timber日志
        Timber.plant(ConstTagTree().setTag(infoBean.globalTag))
        /**
         * utilcode 配置
         *     1，LogUtils 其实也是对Log的包装
         *     2，Toast的默认配置
          */
        //日志
        LogUtils.getConfig()
            .setGlobalTag(infoBean.globalTag)
            .setLogHeadSwitch(true)
            .setBorderSwitch(false)
        //toast
        ToastUtils.getDefaultMaker()
            .setGravity(Gravity.CENTER, 0, 100)
            .setBgColor(R.color.black80.getColorInt())
            .setTextColor(Color.WHITE)
            .setMode(null)
            .setTextSize(14)
            .setNotUseSystemToast()
    }
}
