/*
 * Global mutable settings for the base library: debug flags, popup layout ids, status bar style,
 * button gradient defaults, loading and permission hooks, and nested defaults for custom views.
 * Three setters (msg_layout_id, confirm_layout_id, statusBarTextColorIsBlack) pass the new value
 * on to Popup or XPopup before storing it. Assigning through BaseConfig therefore keeps those
 * libraries in step, while assigning them directly leaves these fields stale. None of the fields
 * are synchronized.
 */
package lib.base

import android.graphics.Color
import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.RawRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.hjq.permissions.OnPermissionInterceptor
import com.lxj.xpopup.XPopup
import lib.base.ext.getPt
import lib.base.mix.ILoading
import lib.base.tools.getColorInt
import lib.base.view.state.StateLayoutConfig
import lib.popup.Popup

object BaseConfig {
    /**
     * Kotlin runs initializers in declaration order, so this block runs before the properties
     * below are set. Anything init() reads from them would see JVM defaults.
     */
    init {
        init()
    }

    /**
     * Both flags start from this module's BuildConfig.DEBUG. They are vars so the host app can
     * override them at startup.
     */
    var DEBUG: Boolean = BuildConfig.DEBUG
    var is_dev_device: Boolean = BuildConfig.DEBUG

    @ColorInt
    var img_load_placeholder_colorInt: Int = 0

    /**
     * Holds the StateLayoutConfig object itself, so changes made through either name affect the
     * same instance.
     */
    val stateConfig: StateLayoutConfig = StateLayoutConfig

    /**
     * Msg layout
     * 设置Popup里面弹窗的layoutId
     */

    @LayoutRes
    var msg_layout_id: Int = 0
        set(value) {
            // Property initializers skip custom setters, so Popup keeps its own default until this
            // property is first assigned.
            Popup.msg_layout_id = value
            field = value
        }

    @LayoutRes
    var confirm_layout_id: Int = 0
        set(value) {
            Popup.confirm_layout_id = value
            field = value
        }

    var status_layout_tip_text_color: Int = Color.BLACK

    @RawRes
    var anim_default_page_loading: Int = R.raw.lottie_paper_plane_loading
    /**
     * 设置状态栏黑色字体图标
     */
    var statusBarTextColorIsBlack: Boolean = false
        set(value) {
            // The initial false is never sent to XPopup, because the setter only runs on an
            // explicit assignment.
            XPopup.setIsLightStatusBar(value)
            field = value
        }

    var statusBarBgColor: Int = Color.BLACK

    var btn1StyleGradientAngelDefault: Int = 0

    var btn3StyleGradientAngelDefault: Int = 0

    var btn4StyleGradientAngelDefault: Int = 0

    var btn1StyleGradientUseLevel: Boolean = false

    var btn3StyleGradientUseLevel: Boolean = false

    var btn4StyleGradientUseLevel: Boolean = false

    var isLandscapeWithAct = false

    /**
     * Stays null until the host app assigns a creator.
     */
    var loadingCreator: DefaultLoadingCreator? = null

    /**
     * 权限申请封装拦截器,可在此进行提示, 全局静态配置
     */
    var permissionInterceptor: OnPermissionInterceptor? = null

    /**
     * 页面加载默认样式颜色
     * #EEEEEE -> #111111
     * c_eee -> c_111
     */
    @ColorInt var startColor: Int = Color.parseColor("#EEEEEE")
    /**
     * Both colors are parsed once, when BaseConfig is first accessed. The comment's c_eee and
     * c_111 are the same two values.
     */
    @ColorInt var endColor: Int = Color.parseColor("#111111")

    private fun init() {
    }

    interface DefaultLoadingCreator {
        /**
         * Builds a loading indicator for the given activity, tied to the passed lifecycle. tipText
         * defaults to null when omitted.
         */
        fun createLoadingDialog(act: FragmentActivity, life: Lifecycle, tipText: String? = null): ILoading
    }

    /**
     * 自定义View和样式配置
     */
    object CustomViewConfig {
        /**
         * This nested object initializes separately, on its own first access. The getPt and
         * getColorInt results below are computed once at that moment and are never recomputed
         * afterwards.
         */
        var hasCurrencyTextView_def_sign_textColor = 0
        var hasCurrencyTextView_def_sign_textSize = 0f
        var btn_style_text_size_sp: Float = 16f
        var btn_style_text_style: Int = Typeface.BOLD
        var titleBar_left_img_res = R.drawable.base_ic_back_black96
        /**
         * Sizes go through getPt, while btn_style_text_size_sp above is kept as a raw value.
         */
        var titleBar_left_img_width = 18.getPt()
        var titleBar_left_img_height = 18.getPt()
        var titleBar_middle_text_color: Int = R.color.titleBar_middle_text_color.getColorInt()
        var titleBar_right_text_color: Int = R.color.titleBar_right_text_color.getColorInt()
        var titleBar_left_text_color: Int = R.color.titleBar_left_text_color.getColorInt()
        var titleBar_middle_text_size: Float = 18f.getPt()
        var titleBar_left_text_size: Float = 14f.getPt()
        var titleBar_right_text_size: Float = 14f.getPt()
        var titleBar_middle_text_style: Int = Typeface.NORMAL
        var titleBar_left_text_style: Int = Typeface.NORMAL
        var titleBar_right_text_style: Int = Typeface.NORMAL
        @DrawableRes var hasClearEditText_end_clear_icon_id: Int = R.drawable.base_ic_bg_white_close
        var hasClearEditText_icon_widthHeight = 14.getPt()
        var hasClearEditText_eye_icon_width = 14.getPt()
        var hasClearEditText_eye_icon_height = 14.getPt()
        @DrawableRes var hasClearEditText_eye_show_icon: Int = R.drawable.base_ic_eye_show
        @DrawableRes var hasClearEditText_eye_hide_icon: Int = R.drawable.base_ic_eye_hide
        var hasBorderSupportSelectTextView_normal_bg_color = Color.WHITE
        var hasBorderSupportSelectTextView_normal_text_color = Color.BLACK
        var hasBorderSupportSelectTextView_selected_bg_color = Color.WHITE
        var hasBorderSupportSelectTextView_selected_text_color = Color.BLACK
        var hasBorderSupportSelectTextView_normal_border_color = Color.WHITE
        var hasBorderSupportSelectTextView_selected_border_color = Color.WHITE
        var hasBorderSupportSelectTextView_border_size = 2
        var hasSolidSupportSelectTextView_normal_bg_color = Color.WHITE
        var hasSolidSupportSelectTextView_normal_text_color = Color.BLACK
        var hasSolidSupportSelectTextView_selected_bg_color = Color.WHITE
        var hasSolidSupportSelectTextView_selected_text_color = Color.BLACK
    }

}
