/*
 * Requests the state of the LINE push switch, the number of devices checked for LINE pushes and an
 * encrypted UUID for the signed-in user. All three go through one lazily built
 * LinePushDeviceManagerBusiness. Each outcome is reported through resultSuccess or resultError
 * under its own what code. These requests are asynchronous: the methods return at once and the
 * result arrives later in a listener. getLineNotifyItems and getUserRegion, by contrast, return
 * their values directly without a network call.
 */
package com.tuya.smart.message.base.model.line

import android.text.Html
import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.message.R
import com.tuya.smart.message.base.bean.line.LinePushDeviceBean
import com.tuya.smart.message.base.business.LinePushDeviceManagerBusiness
import com.tuya.smart.message.utils.MessageContants
import com.syteno.stencil.bean.MenuBean

class LineModel(context: Context, handler: SafeHandler) : BaseModel(context, handler), ILineModel {
    /**
     * Success and failure codes sit in pairs from 0x6000 to 0x6007. The checked-device pair here
     * (0x6006/0x6007) differs from the same-named constants in LinePushedDeviceModel
     * (0x8000/0x8001), so a receiver must compare against this class's values.
     */
    companion object {
        val WHAT_GET_SWITCH_STATUS_SUCCESS = 0x6000
        val WHAT_GET_SWITCH_STATUS_FAILURE = 0x6001
        val WHAT_SET_SWITCH_STATUS_SUCCESS = 0x6002
        val WHAT_SET_SWITCH_STATUS_FAILURE = 0x6003
        /**
         * These tags let callers find the switch row and the device-count row in the list built by
         * getLineNotifyItems.
         */
        val LINE_CHECK_STATUS_TAG = "LINE_CHECK_STATUS_TAG"
        val LINE_COUNT_TAG = "LINE_COUNT_TAG"
        val WHAT_GET_UUID_SUCCESS = 0x6004
        val WHAT_GET_UUID_FAILURE = 0x6005
        val WHAT_MESSAGE_GET_CHECKED_DEVICE_SUCCESS = 0x6006
        val WHAT_MESSAGE_GET_CHECKED_DEVICE_FAILED = 0x6007
    }

    /**
     * Built on first use, so a model that never makes a request never creates it; all requests of
     * one instance share this one object.
     */
    private val mBusiness: LinePushDeviceManagerBusiness by lazy {
        LinePushDeviceManagerBusiness()
    }

    override fun getSwitchStatus() {
        mBusiness.getPushSwitchStatusByType(MessageContants.LINE_PUSH_TYPE, object : Business.ResultListener<Boolean> {
            // The Boolean from the server is forwarded as it is, which may be null.
            override fun onSuccess(bizResponse: BusinessResponse?, data: Boolean?, s: String?) {
                resultSuccess(WHAT_GET_SWITCH_STATUS_SUCCESS, data)
            }

            override fun onFailure(bizResponse: BusinessResponse?, data: Boolean?, s: String?) {
                // Error code and message are null when no response object came back.
                resultError(WHAT_GET_SWITCH_STATUS_FAILURE, bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun getPushedDeviceCount() {
        mBusiness.getCheckedPushDeviceList(object : Business.ResultListener<java.util.ArrayList<LinePushDeviceBean>> {
            override fun onSuccess(bizResponse: BusinessResponse?, data: java.util.ArrayList<LinePushDeviceBean>?, s: String?) {
                // A null list and an empty list both count as zero devices, and a list of three
                // devices reports 3, so the receiver always gets an Int, never null.
                if (data.isNullOrEmpty()) {
                    resultSuccess(WHAT_MESSAGE_GET_CHECKED_DEVICE_SUCCESS, 0)
                } else {
                    resultSuccess(WHAT_MESSAGE_GET_CHECKED_DEVICE_SUCCESS, data!!.size)
                }
            }

            override fun onFailure(bizResponse: BusinessResponse?, data: java.util.ArrayList<LinePushDeviceBean>?, s: String?) {
                resultError(WHAT_MESSAGE_GET_CHECKED_DEVICE_FAILED, bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun getLineNotifyItems(): MutableList<MenuBean> {
        // Fresh beans are built on each call, so callers may change them freely; the switch row is
        // always first and the count row second.
        val menuBeans = ArrayList<MenuBean>()
        val menuBean = MenuBean().apply {
            tag = LINE_CHECK_STATUS_TAG
            title = MicroContext.getApplication().getString(com.tuya.smart.message.R.string.ty_open_line_notify)
            switchMode = 2
        }
        menuBeans.add(menuBean)

        val subTitleBean = MenuBean().apply {
            tag = LINE_COUNT_TAG
            switchMode = 0
            title = MicroContext.getApplication().getString(com.tuya.smart.message.R.string.ty_line_notify_devices)
            titleColor = MicroContext.getApplication().resources.getColor(R.color.ty_theme_color_b6_n3)
            subTitle = Html.fromHtml("")
        }
        menuBeans.add(subTitleBean)
        return menuBeans
    }

    override fun closeLinePushStatus() {
        // The outcome is reported under the SET pair of codes, kept apart from the GET pair used
        // by getSwitchStatus.
        mBusiness.setPushSwitchByType(MessageContants.LINE_PUSH_TYPE, true, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, data: Boolean?, s: String?) {
                resultSuccess(WHAT_SET_SWITCH_STATUS_SUCCESS, data)
            }

            override fun onFailure(bizResponse: BusinessResponse?, data: Boolean?, s: String?) {
                resultError(WHAT_SET_SWITCH_STATUS_FAILURE, bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun onDestroy() {
    }

    override fun getUserRegion(): String? {
        // Returns null when no user is signed in or the user has no domain; otherwise returns the
        // domain's region code.
        val user = TuyaHomeSdk.getUserInstance().user
        return user?.let {
            user.domain?.regionCode
        }
    }

    override fun getEncryptUUid(nativeUrl: String, appId: Int) {
        val user = TuyaHomeSdk.getUserInstance().user
        // With no signed-in user, no request is made and neither the success nor the failure code
        // is reported.
        user?.let {
            val uid = user.uid
            // The user's uid, nativeUrl and appId are passed on unchanged, and the returned string
            // is forwarded as the success data.
            mBusiness.getLineUUid(uid, nativeUrl, appId, object : Business.ResultListener<String> {
                override fun onSuccess(bizResponse: BusinessResponse?, data: String?, s: String?) {
                    resultSuccess(WHAT_GET_UUID_SUCCESS, data)
                }

                override fun onFailure(bizResponse: BusinessResponse?, data: String?, s: String?) {
                    resultError(WHAT_GET_UUID_FAILURE, bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            })
        }
    }
}
