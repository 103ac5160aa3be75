/*
 * Backs the Line family screen by querying the user's homes from the home SDK and saving the
 * chosen push device ids through LinePushDeviceManagerBusiness. Both outcomes reach the caller
 * only as BaseModel results tagged with the companion's codes 300 to 303. The business object is
 * built on each save, so onDestroy must check whether it exists before releasing it.
 */
package com.tuya.smart.message.base.model.line

import android.content.Context

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback
import com.tuya.smart.message.base.business.LinePushDeviceManagerBusiness

class LineFamilyDeviceModel constructor(context: Context, handler: SafeHandler) :
    BaseModel(context, handler),ILineFamilyDeviceModel {

    private lateinit var mBusiness: LinePushDeviceManagerBusiness

    /**
     * Keeps the handler passed to the constructor, readable by users of the model.
     */
    val mHandler: SafeHandler = handler

    /**
     * 获取家庭列表
     */
    override fun getFamilyList(){
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(object : ITuyaGetHomeListCallback{
            override fun onSuccess(homeBeans: MutableList<HomeBean>?) {
                // The home list is forwarded as given, possibly null.
                resultSuccess(WHAT_MESSAGE_GET_HOME_IDS_SUCCESS, homeBeans)
            }

            override fun onError(errorCode: String?, error: String?) {
                resultError(WHAT_MESSAGE_GET_HOME_IDS_FAILED, errorCode , error)
            }

        })
    }

    /**
     * 保存选中的需要推送消息的设备列表
     */
    override fun savePushDeviceList(devIds : List<String>){
        // A new instance replaces the field on every save, so onDestroy only reaches the latest
        // one.
        mBusiness = LinePushDeviceManagerBusiness()
        mBusiness.savePushDeviceList(devIds,object : Business.ResultListener<Boolean>{
            override fun onFailure(
                bizCode: BusinessResponse?,
                result: Boolean?,
                error: String?
            ) {
                resultError(WHAT_MESSAGE_SAVE_DEVICE_IDS_FAILED, bizCode?.errorCode , bizCode?.errorMsg)
            }

            override fun onSuccess(
                bizCode: BusinessResponse?,
                result: Boolean?,
                error: String?
            ) {
                // The server's Boolean result is dropped; success carries no payload.
                resultSuccess(WHAT_MESSAGE_SAVE_DEVICE_IDS_SUCCESS, null)
            }

        })
    }


    override fun onDestroy() {
        // mBusiness is only created once a save has been requested
        if (::mBusiness.isInitialized) {
            mBusiness.onDestroy()
        }
    }

    companion object{
        val WHAT_MESSAGE_GET_HOME_IDS_SUCCESS = 300
        val WHAT_MESSAGE_GET_HOME_IDS_FAILED = 301
        val WHAT_MESSAGE_SAVE_DEVICE_IDS_SUCCESS = 302
        val WHAT_MESSAGE_SAVE_DEVICE_IDS_FAILED = 303
    }
}
