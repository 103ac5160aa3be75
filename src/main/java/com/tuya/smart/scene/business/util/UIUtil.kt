/*
 * Thin wrappers for status bar styling, toasts, dialogs, size conversion and screen metrics, plus
 * one shared listener for dark/light mode changes. The theme service is looked up lazily through
 * MicroContext and may be absent, in which case theme registration does nothing.
 * registerThemeCallback stores the caller's lambda and attaches a single ThemeCallback instance to
 * the service. unregisterThemeCallback detaches that instance but keeps both it and the last
 * lambda. Because the object holds one lambda, a second caller's register replaces the first
 * caller's action.
 */
package com.tuya.smart.scene.business.util

import android.app.Activity
import android.content.Context
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.base.utils.TYBarUtils
import com.tuya.smart.base.utils.TYScreenUtils
import com.tuya.smart.base.utils.TYSizeUtils
import com.tuya.smart.scene.business.R
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.api.AbsThemeService
import com.tuya.smart.theme.api.ThemeCallback
import com.tuya.smart.utils.CommonUtil
import com.tuya.smart.widget.common.dialog.TYCommonDialog
import com.tuya.smart.widget.common.dialog.api.ITYCommonDialog
import com.tuya.smart.widget.common.toast.TYCommonToastManager
import com.tuya.smart.widget.common.toast.api.TYCommonToastStyleEnum

/**
 * UI操作相关工具类
 */
typealias  confirmCallback = () -> Unit
/**
 * Both aliases describe actions with no parameters and no result; showConfirmDialog uses them for
 * its button handlers.
 */
typealias  cancelCallback = () -> Unit

object UIUtil {


    /**
     * Resolved on first access and cached for the object's lifetime; the nullable cast yields null
     * when no service is found, and because lazy caches that null, the lookup is not retried.
     */
    private val themeService by lazy {
        MicroContext.findServiceByInterface(AbsThemeService::class.java.name) as AbsThemeService?
    }

    /**
     * Created on the first registerThemeCallback and kept afterward, including across unregister.
     */
    private var themeCallback: ThemeCallback? = null

    /**
     * Holds only the most recent callBack; it is replaced on every register and is not cleared on
     * unregister.
     */
    private var themeAction: (() -> Unit)? = null

    /**
     * 初始化系统栏颜色
     *
     * @param activity activity
     * @param color    背景色
     */
    fun initSystemBarColor(activity: Activity, color: Int) {

        // The light-mode flag follows the background's lightness so that status bar contents
        // contrast with color.
        val isLight = TyTheme.isLightColor(color)
        TYBarUtils.setStatusBarLightMode(activity, isLight)

        TYBarUtils.setStatusBarColor(activity, color)

    }

    /**
     * 设置透明状态栏
     * @param activity activity
     */
    fun transparentSystemBar(activity: Activity) {
        TYBarUtils.transparentStatusBar(activity)
    }

    /**
     * 初始化系统栏颜色，适用于Activity是弹窗样式的场景
     *
     * @param activity activity
     * @param color    背景色
     */
    fun initSystemBarColorForDialogActivity(activity: Activity?, color: Int) {
        // Passes a possibly null activity straight to CommonUtil instead of using TYBarUtils as
        // initSystemBarColor does.
        CommonUtil.initSystemBarColor(activity, color)
    }

    fun getStatusBarHeight(): Int {
        return TYBarUtils.getStatusBarHeight()
    }

    /**
     * 显示toast,默认[TYCommonToastStyleEnum.ALARM]的Toast样式
     */
    fun showToast(context: Context, content: String, toastStyle: TYCommonToastStyleEnum = TYCommonToastStyleEnum.ALARM) {
        TYCommonToastManager.newBuilder(context).style(toastStyle).content(content).show()
    }

    /**
     * With a null or blank title, the content becomes the title and no message is set; otherwise
     * the title and content are shown as title and message. The single confirm button has no
     * listener, and touching outside does not dismiss the dialog.
     */
    fun showTintDialog(context: Context, content: String, title: String? = null, confirmResId: Int = R.string.ty_confirm) {
        TYCommonDialog.Builder(context)
                .setDialogType(ITYCommonDialog.DIALOG_TYPE_PRIMARY)
                .setDismissOnTouchOutside(false)
                .setMessage(if (title.isNullOrBlank()) null else content)
                .setTitle(if (!title.isNullOrBlank()) title else content)
                .setPositiveButton(context.getString(confirmResId))
                .show()
    }

    fun showConfirmDialog(context: Context, content: String, title: String? = null, confirmResId: Int = R.string.ty_confirm,
                          cancelResId: Int = R.string.cancel, confirmCallback: confirmCallback, cancelCallback: cancelCallback? = null) {


        // Uses the same title/message rule as showTintDialog; confirmCallback is required, while a
        // null cancelCallback leaves the cancel button with no action of its own.
        TYCommonDialog.Builder(context)
                .setDialogType(ITYCommonDialog.DIALOG_TYPE_PRIMARY)
                .setDismissOnTouchOutside(false)
                .setMessage(if (title.isNullOrBlank()) null else content)
                .setTitle(if (!title.isNullOrBlank()) title else content)
                .setPositiveButton(context.getString(confirmResId),
                        object : ITYCommonDialog.OnClickListener {
                            override fun onClick(dialog: ITYCommonDialog, which: Int) {
                                confirmCallback.invoke()
                            }
                        })
                .setNegativeButton(context.getString(cancelResId), object : ITYCommonDialog.OnClickListener {
                    override fun onClick(dialog: ITYCommonDialog, which: Int) {
                        cancelCallback?.invoke()
                    }
                })
                .show()
    }

    fun dp2px(context: Context, dpValue: Float): Int {
        return TYSizeUtils.dip2px(context, dpValue)
    }

    /**
     * 获取屏幕当前宽度
     */
    fun getScreenWidth(): Int {
        return TYScreenUtils.getScreenWidth()
    }

    /**
     * 获取屏幕当前高度
     */
     fun getScreenHeight(): Int {
        return TYScreenUtils.getScreenHeight()
    }

    /**
     * 注册主题监听
     *
     * @param callBack
     */
    fun registerThemeCallback(callBack: (() -> Unit)) {

        // A single shared callback is built once; it runs the callBack lambda from the latest call.
        themeAction = callBack
        // Built only when absent, so repeated registration never creates a second listener object.
        if (themeCallback == null) {
            themeCallback = object : ThemeCallback {
                override fun beforeViewUpdated(activity: Activity, isDark: Boolean) {
                    super.beforeViewUpdated(activity, isDark)
                }

                override fun onUiModeChanged(isDark: Boolean) {
                    // Runs whichever lambda is current when the mode changes, not the one present
                    // when the callback was built.
                    L.e(UIUtil::class.java.name, "uiModeChanged")
                    themeAction?.invoke()
                    super.onUiModeChanged(isDark)
                }
            }
        }
        themeService?.let {
            // The contains check keeps the same instance from being registered twice; if the
            // service reports null for themeCallbacks, the comparison is null == false, which is
            // false, so nothing is registered.
            if (it.themeCallbacks?.contains(themeCallback) == false) {
                themeCallback?.let { callback ->
                    themeService?.registerThemeCallback(callback)
                }
            }
        }

    }

    /**
     * Removes the shared callback but keeps the instance, so a later register reuses it with the
     * new lambda.
     */
    fun unregisterThemeCallback() {
        // Does nothing if register was never called or the theme service is absent.
        themeCallback?.let {
            themeService?.unregisterThemeCallback(it)
        }
    }
}
