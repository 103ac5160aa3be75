/*
 * Implements the setting use case. Logout and user-info refresh go to platform helpers, and their
 * results are passed back to optional callbacks. The menu list comes from a SettingRepositoryImpl
 * owned by this instance, and a tapped menu item is handled according to its tag. Each use case
 * builds its own repository, so each one makes its own choice of data source.
 */
package com.tuya.com.personal_setting.data

import android.content.Context
import android.text.TextUtils
import com.tuya.smart.android.user.api.ILogoutCallback
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personalsdk.usecase.ITuyaSettingUseCase
import com.tuya.smart.sdk.api.IResultCallback
import com.syteno.stencil.bean.MenuBean
import com.syteno.stencil.utils.LoginHelper

class TuyaDefaultSettingUseCase(context: Context) : ITuyaSettingUseCase {
    var mContext: Context = context
    var settingRepository: SettingRepositoryImpl = SettingRepositoryImpl()

    override fun exitLogin(listener: ILogoutCallback?) {
        // The helper always gets a non-null callback, so a null listener is accepted and results
        // are simply not forwarded.
        LoginHelper.logoutServer(object : ILogoutCallback {
            override fun onSuccess() {
                listener?.onSuccess()
            }

            override fun onError(errorCode: String, errorMsg: String) {
                listener?.onError(errorCode, errorMsg)
            }

        })
    }

    override fun updateUserInfo(callback: IResultCallback?) {
        TuyaHomeSdk.getUserInstance().updateUserInfo(object :  IResultCallback {
            override fun onSuccess() {
                callback?.onSuccess()
            }

            override fun onError(code: String, error: String) {
                callback?.onError(code, error)
            }

        })
    }

    override fun getSettingMenuLit(): ArrayList<MenuBean?>? {
        return settingRepository.settingMenuList as ArrayList<MenuBean?>
    }

    override fun clearCache() {
    }

    override fun getCacheSize(): String {
        return ""
    }

    /**
     * "cache" sends a global clear event before clearing locally, "about" routes only when its uri
     * is non-empty, and any other tag routes its uri directly. A null menu throws at the !!
     * dereference.
     */
    override fun executeMenuBean(menu: MenuBean?) {
        val tag: String = menu!!.tag
        if (tag == "cache") {
            UrlRouter.sendEvent("global_clear_event")
            clearCache()
        } else if (tag == "about") {
            gotoUrlActivity(menu)
        } else {
            UrlRouter.execute(mContext, menu.uri)
        }
    }

    private fun gotoUrlActivity(menuBean: MenuBean) {
        val uri = menuBean.uri
        if (TextUtils.isEmpty(uri)) {
            return
        }
        UrlRouter.execute(mContext, uri)
    }
}
