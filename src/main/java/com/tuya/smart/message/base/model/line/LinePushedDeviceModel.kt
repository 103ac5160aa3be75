/*
 * Loads the devices currently checked for LINE pushes and saves a new final selection, both
 * through a lazily created LinePushDeviceManagerBusiness. Each outcome is reported through
 * resultSuccess or resultError under the codes 0x8000 to 0x8003. Both calls return at once, and
 * the results arrive later in the listeners.
 */
package com.tuya.smart.message.base.model.line

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.message.base.bean.line.LinePushDeviceBean
import com.tuya.smart.message.base.business.LinePushDeviceManagerBusiness

class LinePushedDeviceModel(context: Context, handler: SafeHandler) : BaseModel(context, handler), ILinePushedDeviceModel {
    companion object {
        /**
         * These codes differ from LineModel's 0x6000 range, including its same-named
         * checked-device pair, so receivers must match against this class's values.
         */
        val WHAT_MESSAGE_GET_CHECKED_DEVICE_SUCCESS = 0x8000
        val WHAT_MESSAGE_GET_CHECKED_DEVICE_FAILED = 0x8001
        val WHAT_MESSAGE_SAVE_CHECKED_DEVICE_SUCCESS = 0x8002
        val WHAT_MESSAGE_SAVE_CHECKED_DEVICE_FAILED = 0x8003
    }

    private val mBusiness: LinePushDeviceManagerBusiness by lazy { LinePushDeviceManagerBusiness() }

    override fun onDestroy() {
    }

    override fun getPushedDeviceList() {
        mBusiness.getCheckedPushDeviceList(object : Business.ResultListener<java.util.ArrayList<LinePushDeviceBean>> {
            override fun onSuccess(bizResponse: BusinessResponse?, data: java.util.ArrayList<LinePushDeviceBean>?, s: String?) {
                // Unlike LineModel's count, the raw list is forwarded, so the receiver may get
                // null as well as an empty list.
                resultSuccess(WHAT_MESSAGE_GET_CHECKED_DEVICE_SUCCESS, data)
            }

            override fun onFailure(bizResponse: BusinessResponse?, data: java.util.ArrayList<LinePushDeviceBean>?, s: String?) {
                resultError(WHAT_MESSAGE_GET_CHECKED_DEVICE_FAILED, bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun saveFinalPushDeviceList(devIds: MutableList<String>) {
        // devIds is handed over as given; duplicates or an empty list are not filtered here.
        mBusiness.saveFinalPushDeviceList(devIds, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, data: Boolean?, s: String?) {
                // The Boolean result is dropped and the success data is null, so only the what
                // code signals that saving worked.
                resultSuccess(WHAT_MESSAGE_SAVE_CHECKED_DEVICE_SUCCESS, null)
            }

            override fun onFailure(bizResponse: BusinessResponse?, data: Boolean?, s: String?) {
                // Error code and message are null if no response object came back.
                resultError(WHAT_MESSAGE_SAVE_CHECKED_DEVICE_FAILED, bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }
}
