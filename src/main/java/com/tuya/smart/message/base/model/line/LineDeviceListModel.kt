/*
 * Loads the Line-pushable devices of one home and reports the outcome through BaseModel's result
 * methods, using the companion's message codes. One business object is created with the model and
 * released in onDestroy.
 */
package com.tuya.smart.message.base.model.line

import android.content.Context

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.message.base.bean.line.LinePushDeviceBean
import com.tuya.smart.message.base.business.LinePushDeviceManagerBusiness

class LineDeviceListModel constructor(context: Context?, handler: SafeHandler) : BaseModel(context, handler), ILineDeviceListModel {

    companion object{
        /**
         * The success and failure codes passed as the what of resultSuccess and resultError.
         */
        val WHAT_HOME_DEVICE_LIST_SUCCESS = 0x9000
        val WHAT_HOME_DEVICE_LIST_FAILURE = 0x9001

    }

    private var mBusiness: LinePushDeviceManagerBusiness = LinePushDeviceManagerBusiness()

    override fun onDestroy() {
        mBusiness?.onDestroy()
    }

    override fun getHomeDeviceListByIds(homeId: Long) {
        mBusiness.getPushDeviceList(homeId,object :Business.ResultListener<ArrayList<LinePushDeviceBean>>{
            override fun onFailure(
                bizCode: BusinessResponse?,
                response: ArrayList<LinePushDeviceBean>?,
                error: String?
            ) {
                // If bizCode is null, a null error code and message are forwarded.
                resultError(WHAT_HOME_DEVICE_LIST_FAILURE, bizCode?.errorCode, bizCode?.errorMsg)
            }

            override fun onSuccess(
                bizCode: BusinessResponse?,
                response: ArrayList<LinePushDeviceBean>?,
                error: String?
            ) {
                // The list is passed on unchanged and may be null.
                resultSuccess( WHAT_HOME_DEVICE_LIST_SUCCESS, response)
            }

        })
    }

}
