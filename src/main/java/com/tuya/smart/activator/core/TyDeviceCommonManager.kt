/*
 * Removes, resets and queries devices during activation by handing requests to one shared
 * TyDeviceActiveBusiness. The scan-based methods first turn each TyActivatorScanDeviceBean into a
 * device id through ScanRealDeviceDataDisposeOperator. They then call the id-based methods.
 * Token-based calls send only an eight-character slice of each token, taken from index 2 through
 * 9, to the business layer. getDeviceActiveToken builds a token string from region, token and
 * secret. onDestory releases the business object at the end of use.
 */
package com.tuya.smart.activator.core

import android.text.TextUtils
import com.tuya.smart.activator.core.activator.business.TyDeviceActiveBusiness
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack
import com.tuya.smart.activator.core.api.utils.ScanRealDeviceDataDisposeOperator
import com.tuya.smart.activator.relation.api.callback.IDataCallBack
import com.tuya.smart.activator.scan.constant.loge
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaSmartNetWork
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.interior.config.bean.ActiveTokenBean
import com.tuya.smart.interior.config.bean.ConfigDevResp
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.bean.DeviceBean

class TyDeviceCommonManager {
    companion object {
        /**
         * The holder object is initialized on the first getInstance call, so one manager is
         * created lazily and then shared by every caller.
         */
        private object SingletonHolder {
            val holder = TyDeviceCommonManager()
        }

        fun getInstance() = SingletonHolder.holder
    }

    /**
     * It is never set to null in this class. onDestory calls onDestroy on it but keeps the
     * reference.
     */
    private var mTyDeviceActiveBusiness: TyDeviceActiveBusiness? = TyDeviceActiveBusiness()


    fun removeSubDevice(devId: String) {
        // Removal starts only when the data cache already knows devId, and unknown ids return
        // without any action. The callback below is empty, so the caller gets no report of success
        // or failure.
        val dev = TyActivatorDeviceCoreKit.getDataInstance().getDev(devId)
        if (dev != null) {
            TyActivatorDeviceCoreKit.newDeviceInstance(devId)?.removeDevice(object : IResultCallback {
                override fun onSuccess() {
                }

                override fun onError(code: String, error: String) {
                }

            })
        }
    }

    fun removeSubDeviceByScan(scanDeviceBean: TyActivatorScanDeviceBean) {
        val devId = ScanRealDeviceDataDisposeOperator.getDeviceBean(scanDeviceBean)?.devId
        // TextUtils.isEmpty covers both a null id (no device bean or no devId) and an empty one,
        // so the devId!! below is only reached with a non-empty value.
        if (TextUtils.isEmpty(devId)) {
            loge("devid is empty!")
            return
        }
        removeSubDevice(devId!!)
    }

    /**
     * 重置设备，给指定token的设备列表重置
     * @param tokens List<String>
     * @param devIds List<String>
     */
    fun resetDevices(tokens: List<String>, devIds: List<String>) {
        val realTokenList = ArrayList<String>()
        try {
            for (token in tokens) {
                // Keeps characters 2 through 9; for example, "ab12345678cd" gives "12345678". A
                // token shorter than 10 characters throws. The catch then abandons the whole
                // batch, including tokens that were read earlier.
                val realToken = token.substring(2, 10)
                if (TextUtils.isEmpty(realToken)) {
                    continue
                }
                realTokenList.add(realToken)
            }
        } catch (e: Exception) {
            return
        }
        // The reset request is sent only when at least one token was extracted, so an empty tokens
        // list sends nothing.
        if (realTokenList.isNotEmpty()) {
            mTyDeviceActiveBusiness?.resetDevice(realTokenList, devIds)
        }
    }

    /**
     * 重置设备，给指定token的扫描设备列表重置
     * @param tokens List<String>
     * @param scanDeviceBeans List<TyActivatorScanDeviceBean>
     */
    fun resetDevicesByScan(tokens: List<String>, scanDeviceBeans: List<TyActivatorScanDeviceBean>) {
        val devIds = ArrayList<String>()
        // Beans whose device id cannot be resolved are skipped. If none resolve, no reset is
        // attempted, even when tokens are given.
        for (itemData in scanDeviceBeans) {
            val devId = ScanRealDeviceDataDisposeOperator.getDeviceBean(itemData)?.devId
            if (!TextUtils.isEmpty(devId)) {
                devIds.add(devId!!)
            }
        }
        if (devIds.isEmpty()) {
            return
        }
        resetDevices(tokens, devIds)
    }

    /**
     *  为设备创建临时Token
     *  @param callBack IDataCallBack<String>  回调给上层
     */
    fun getDeviceActiveToken(callBack: IDataCallBack<String>) {
        mTyDeviceActiveBusiness?.createActiveTokenNoBindHome(object : Business.ResultListener<ActiveTokenBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, activeToken: ActiveTokenBean?, apiName: String?) {
                activeToken?.run {
                    // The three parts are joined with no separator, in the order region, token,
                    // secret. A null activeToken means callBack is never invoked.
                    val token = (TuyaSmartNetWork.getRegion() + this.token + this.secret)
                    callBack.onSuccess(token)
                }
            }

            override fun onFailure(bizResponse: BusinessResponse?, activeToken: ActiveTokenBean?, apiName: String?) {
                // A failure with a null bizResponse also leaves callBack without any call.
                bizResponse?.run {
                    callBack.onError(this.errorCode, this.errorMsg)
                }
            }
        })
    }

    /**
     * 通过Token 查询激活设备结果
     * 1、激活成功设备列表
     * 2、激活受限设备列表
     *
     * @param token String 生成的激活Token
     * @param callBack ILoopResultCallBack
     */
    fun loopQueryActiveResultByToken(token: String, callBack: ILoopResultCallBack) {
        var realToken = ""
        try {
            // Uses the same eight-character slice as resetDevices. A token shorter than 10
            // characters makes the method return without ever calling callBack.
            realToken = token.substring(2, 10)
        } catch (e: Exception) {
            return
        }
        mTyDeviceActiveBusiness?.queryDevicesByToken(realToken, object : Business.ResultListener<ConfigDevResp> {
            override fun onSuccess(bizResponse: BusinessResponse?, result: ConfigDevResp?, apiName: String?) {
                result?.run {
                    //成功滞留数据
                    val successDeviceList = ArrayList<DeviceBean>()
                    //限制激活滞留数据
                    val limitDeviceList = ArrayList<TyDeviceActiveLimitBean>()
                    // Only icon, online state, name, uuid and devId are copied. A non-empty gwId
                    // takes precedence over the device's own id; for example, id "d1" with gwId
                    // "g1" gives devId "g1".
                    if (this.successDevices != null && this.successDevices.isNotEmpty()) {
                        this.successDevices.map {
                            val deviceBean = DeviceBean()
                            deviceBean.iconUrl = it.iconUrl
                            deviceBean.isOnline = it.isOnline
                            deviceBean.name = it.name
                            deviceBean.uuid = it.uuid
                            if (TextUtils.isEmpty(it.gwId)) {
                                deviceBean.devId = it.id
                            } else {
                                deviceBean.devId = it.gwId
                            }
                            successDeviceList.add(deviceBean)
                        }
                    }
                    if (this.errorDevices != null && this.errorDevices.isNotEmpty()) {
                        // Each restricted device keeps its own errorCode and errorMsg, so the
                        // caller can tell why each one was limited.
                        this.errorDevices.map {
                            val respBean = TyDeviceActiveLimitBean()
                            respBean.errorCode = it.errorCode
                            respBean.errorMsg = it.errorMsg
                            respBean.iconUrl = it.iconUrl
                            respBean.id = it.id
                            respBean.name = it.name
                            respBean.uuid = it.uuid
                            limitDeviceList.add(respBean)
                        }
                    }
                    // This is reached whenever result is non-null, so it also fires with two empty
                    // lists.
                    callBack.onSuccessResult(successDeviceList, limitDeviceList)
                }
            }

            override fun onFailure(bizResponse: BusinessResponse?, result: ConfigDevResp?, apiName: String?) {
                bizResponse?.run {
                    callBack.onFailure(this.errorCode, this.errorMsg)
                }
            }
        })
    }

    /**
     * This releases the shared business object, and later calls still go through the same
     * instance.
     */
    fun onDestory() {
        mTyDeviceActiveBusiness?.onDestroy()
    }
}
