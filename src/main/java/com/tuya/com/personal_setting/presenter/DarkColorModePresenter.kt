/*
 * Backs a screen for choosing the app's light, dark or follow-system appearance. The presenter
 * reads the stored mode from the model at construction and builds the view's menu rows from it. On
 * save, it compares the selected mode with the model's current one. An unchanged selection just
 * closes the activity. Switching to dark, light or follow-system first shows a confirmation
 * dialog, and only that dialog's confirm callback tells the model to apply the change.
 */
package com.tuya.com.personal_setting.presenter

import android.app.Activity
import android.os.Build
import com.tuya.com.personal_setting.model.DarkColorModeModel
import com.tuya.com.personal_setting.model.IDarkColorModeModel
import com.tuya.com.personal_setting.model.IDarkColorModeView
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.personal.R
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.syteno.stencil.bean.MenuBean
import com.tuya.smart.theme.core.extension.AppUiMode

class DarkColorModePresenter(val mActivity: Activity, val mView: IDarkColorModeView) : BasePresenter() {

    /**
     * Declared before the init block, so it is already assigned when init calls getCurrentMode;
     * Kotlin runs property initializers and init blocks in declaration order.
     */
    val model: IDarkColorModeModel = DarkColorModeModel(mActivity, mHandler)
    /**
     * Holds the selected mode. It is public and mutable so a selection can change it, and
     * saveCurrentMode compares it against the model's stored value.
     */
    var mode = AppUiMode.MODE_LIGHT

    private var switchFlag = false

    init {
        mode = AppUiMode.MODE_LIGHT
        switchFlag = false
        mode = getCurrentMode()
    }

    /**
     * Asks the model on every call rather than caching, so saveCurrentMode compares against the
     * value stored at save time.
     */
    fun getCurrentMode(): Int {
        return model.getAppUiMode()
    }

    private fun enableFollowSystem() {
        showDialogToFollowSystem()
    }

    private fun disableFollowSystem() {
        model.disableFollowSystem()
    }

    private fun enableNormalMode() {
        showDialogToNormalMode()
    }

    private fun enableDarkMode() {
        showDialogToSwitchDarkMode()
    }

    /**
     * Branches are checked top to bottom, so an unchanged selection always just finishes, even
     * when it equals a later case. Only the unchanged and 0 branches finish the activity here. The
     * three dialog branches leave it open, and a value matching no branch does nothing.
     */
    fun saveCurrentMode() {
        when {
            mode == getCurrentMode() -> {
                mActivity.finish()
            }
            mode == 0 -> {
                disableFollowSystem()
                mActivity.finish()
            }
            mode == AppUiMode.MODE_DARK -> {
                enableDarkMode()
            }
            mode == AppUiMode.MODE_LIGHT -> {
                enableNormalMode()
            }
            mode == AppUiMode.MODE_FOLLOW_SYSTEM -> {
                enableFollowSystem()
            }
        }
    }

    /**
     * Rows come out in this order: a spacer; then, on Android 10 and up, the follow-system switch
     * and a second spacer; then the light and dark choices unless mode is follow-system. For
     * example, on Android 10 with mode light this yields five rows, and with follow-system it
     * yields three. Below Android 10 with light it yields spacer, light, dark.
     */
    private fun getDarkColorModeList(): MutableList<MenuBean> {
        var colorModeList = mutableListOf<MenuBean>()
        val emptyBean = getEmptyBean()
        colorModeList.add(emptyBean)
        val darkColorBean = getDarkColorSwitchBean()
        darkColorBean?.let {
            colorModeList.add(it)
            // The same spacer instance is added again, so both spacer positions refer to one
            // object.
            colorModeList.add(emptyBean)
        }
        val beanLight = mActivity.getString(R.string.ty_light_mode).let {
            getDarkColorCheckBoxBean(it, AppUiMode.MODE_LIGHT)
        }
        val beanDark = mActivity.getString(R.string.ty_dark_mode).let {
            getDarkColorCheckBoxBean(it, AppUiMode.MODE_DARK)
        }

        // Both checkbox beans depend on the same mode check, so they are either both present or
        // both null.
        if (beanLight != null && beanDark != null) {
            colorModeList.add(beanLight)
            colorModeList.add(beanDark)
        }
        return colorModeList

    }

    /**
     * Rebuilds the whole list from the current mode, so it must be called after mode changes for
     * the rows to reflect it.
     */
    fun upDateListView() {
        mView.upDateView(getDarkColorModeList())
    }

    private fun getEmptyBean(): MenuBean {
        val bean = MenuBean()
        bean.tag = DarkColorModeModel.MENU_TAG_TYPE_EMPTY
        bean.titleSize = 16
        return bean
    }

    private fun getDarkColorSwitchBean(): MenuBean? {
        // The follow-system switch row is offered only from Android 10 (API 29), where the
        // platform has a system-wide dark theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val bean = MenuBean()
            bean.tag = DarkColorModeModel.MENU_TAG_TYPE_DARK_MODE_SWITCH
            bean.title = mActivity.getString(R.string.ty_dark_mode_follow_system)
            bean.subTitleContentDesc = mActivity.getString(R.string.ty_dark_mode_description)
            // The switch row carries the selected mode itself, while each checkbox row carries the
            // fixed mode it stands for.
            bean.switchMode = mode
            return bean
        }
        return null
    }

    private fun getDarkColorCheckBoxBean(title: String, tag: Int): MenuBean? {
        // Under follow-system the manual light and dark choices are hidden, so this returns null
        // and no checkbox row is added.
        if (mode != AppUiMode.MODE_FOLLOW_SYSTEM) {
            val bean = MenuBean()
            bean.tag = DarkColorModeModel.MENU_TAG_TYPE_DARK_MODE
            bean.title = title
            bean.switchMode = tag
            return bean
        }
        return null
    }

    /**
     * The three dialog builders differ only in which model call their confirm callback makes.
     * Cancelling leaves both the stored mode and mode unchanged.
     */
    private fun showDialogToSwitchDarkMode() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "", mActivity.getString(R.string.ty_dark_mode_sure_continue),
            mActivity.getString(R.string.ty_confirm), mActivity.getString(R.string.ty_cancel), false,
            object : BooleanConfirmAndCancelListener {
                override fun onCancel(data: Any?): Boolean {
                    return true
                }

                override fun onConfirm(data: Any?): Boolean {
                    model.enableDarkMode()
                    return true
                }

            }
        )
    }

    private fun showDialogToFollowSystem() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "", mActivity.getString(R.string.ty_dark_mode_sure_continue),
            mActivity.getString(R.string.ty_confirm), mActivity.getString(R.string.ty_cancel), false,
            object : BooleanConfirmAndCancelListener {
                override fun onCancel(data: Any?): Boolean {
                    return true
                }

                override fun onConfirm(data: Any?): Boolean {
                    model.enableFollowSystem()
                    return true
                }

            }
        )
    }

    private fun showDialogToNormalMode() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "", mActivity.getString(R.string.ty_dark_mode_sure_continue),
            mActivity.getString(R.string.ty_confirm), mActivity.getString(R.string.ty_cancel), false,
            object : BooleanConfirmAndCancelListener {
                override fun onCancel(data: Any?): Boolean {
                    return true
                }

                override fun onConfirm(data: Any?): Boolean {
                    model.enableNormalMode()
                    return true
                }

            }
        )
    }
}
