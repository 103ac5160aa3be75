/*
 * Keeps local preference flags for push categories in step with the server's push settings, and
 * builds the settings menu from those flags. At construction it asks the push service for the
 * marketing status. If that status differs from the stored "nodisturb_switch_other" flag, it
 * stores the server value and reports success code 100. switchPushStatusByType writes to the
 * server first and updates the flag only after success. getNoDisturbMoreSettingList reads the
 * flags again on each call, so a caller that rebuilds the list after a success report sees the new
 * state.
 */
package com.tuya.smart.message.base.model.nodisturb

import android.content.Context

import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.message.R
import com.tuya.smart.message.base.utils.MenuUtils
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.push.PushType
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.bean.MenuBean

class NoDisturbMoreSettingModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler), INoDisturbMoreSettingModel {

    init {
        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_MARKETING, object : ITuyaDataCallback<Boolean> {

            override fun onSuccess(result: Boolean?) {
                // An unset flag counts as true, so a server result of true with nothing stored
                // causes no write and no report; only a real difference is stored and reported.
                if (result != PreferencesUtil.getBoolean("nodisturb_switch_other", true)) {
                    setChecked(PushType.PUSH_MARKETING, result!!)
                    resultSuccess(100, null)
                }
            }

            override fun onError(errorCode: String, errorMessage: String) {}
        })
    }

    /**
     * Tears down the shared push instance from the SDK, not anything owned by this model alone.
     */
    override fun onDestroy() {
        TuyaHomeSdk.getPushInstance().onDestroy()
    }

    /**
     * Maps each of the four push types to its own preference key; any other type is ignored and no
     * flag changes.
     */
    private fun setChecked(pushType: PushType, checked: Boolean) {
        when (pushType) {
            PushType.PUSH_FAMILY -> PreferencesUtil.set("nodisturb_switch_family", checked)
            PushType.PUSH_ALARM -> PreferencesUtil.set("nodisturb_switch_alarm", checked)
            PushType.PUSH_NOTIFY -> PreferencesUtil.set("nodisturb_switch_notify", checked)
            PushType.PUSH_MARKETING -> PreferencesUtil.set("nodisturb_switch_other", checked)
            else -> {
            }
        }
    }

    override fun switchPushStatusByType(pushType: PushType, checked: Boolean) {
        // Each flag defaults to true when unset. For example, turning PUSH_ALARM on with no stored
        // value returns here without any request or callback.
        if (pushType == PushType.PUSH_ALARM && checked == PreferencesUtil.getBoolean("nodisturb_switch_alarm", true)
                || pushType == PushType.PUSH_FAMILY && checked == PreferencesUtil.getBoolean("nodisturb_switch_family", true)
                || pushType == PushType.PUSH_NOTIFY && checked == PreferencesUtil.getBoolean("nodisturb_switch_notify", true)
                || pushType == PushType.PUSH_MARKETING && checked == PreferencesUtil.getBoolean("nodisturb_switch_other", true)) {
            return
        }

        // The flag is stored only in onSuccess. A failed request leaves the old value in place and
        // reports -100 with the server's code and message.
        TuyaHomeSdk.getPushInstance().setPushStatusByType(pushType, checked, object : ITuyaDataCallback<Boolean> {

            override fun onSuccess(result: Boolean?) {
                setChecked(pushType, checked)
                resultSuccess(100, null)
            }

            override fun onError(errorCode: String, errorMessage: String) {
                resultError(-100, errorCode, errorMessage)
            }
        })
    }

    override fun getNoDisturbMoreSettingList(): List<MenuBean> {
        val menuBeans = ArrayList<List<IMenuBean>>()

        val isNormal = PreferencesUtil.getBoolean("nodisturb_switch_noraml", true)
        val isOther = PreferencesUtil.getBoolean("nodisturb_switch_other", true)

        // Both rows go into one inner list, so the menu has a single section with TAG_NORMAL first
        // and TAG_OTHER second. The first row uses switchMode 17 when its flag is true and 18
        // otherwise; the second row uses 1 or 2 the same way.
        var list: MutableList<IMenuBean> = ArrayList()
        var menuBean = IMenuBean()
        menuBean.setTag("TAG_NORMAL")
        menuBean.setTitle(MicroContext.getApplication().getString(R.string.ty_message_more_normal_push))
        if (isNormal) {
            menuBean.switchMode = 17
        } else {
            menuBean.switchMode = 18
        }
        menuBean.target = ""
        list.add(menuBean)

        menuBean = IMenuBean()
        menuBean.setTag("TAG_OTHER")
        menuBean.setTitle(MicroContext.getApplication().getString(R.string.ty_message_more_other_push))
        if (isOther) {
            menuBean.switchMode = 1
        } else {
            menuBean.switchMode = 2
        }
        menuBean.target = ""
        list.add(menuBean)

        menuBeans.add(list)

        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeans)
    }
}
