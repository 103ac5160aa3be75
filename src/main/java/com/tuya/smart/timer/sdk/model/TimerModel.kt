/*
 * Adapts timer operations for devices and groups so that every asynchronous result reaches callers
 * through a single ISyteNoResultCallback shape. Network-backed queries go through TimerBussiness,
 * whose Business.ResultListener failures carry a BusinessResponse. Timer create, update, list and
 * time-zone calls go through ITYTimerProxy, whose IResultCallback and ITuyaDataCallback are mapped
 * onto the same onSuccess/onFailure pair. Lookups of device, group, schema and product beans
 * return straight from the proxy with no conversion. The two collaborators are fixed at
 * construction, and clean() reaches only the business side.
 */
package com.tuya.smart.timer.sdk.model

import android.text.TextUtils
import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.android.ble.builder.BleConnectBuilder
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.android.device.builder.TuyaTimerBuilder
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.constant.TimerTypeEnum
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.sdk.bean.ProductBean
import com.tuya.smart.sdk.bean.TimerTask
import com.tuya.smart.timer.sdk.bussiness.TimerBussiness
import com.tuya.smart.timer.sdk.plugin.TimerProxyImpl
import com.tuya.smart.timing.api.ITYTimerProxy
import com.tuya.smart.timing.api.bean.BleTimerUTCBean
import com.tuya.smart.timing.api.callback.ISyteNoResultCallback

/**
 * Wraps the network business layer and the timer proxy, turning their listener types into
 * ISyteNoResultCallback so callers see one callback style.
 */
class TimerModel(val mBusiness: TimerBussiness,val timerProxy: ITYTimerProxy) {
    /**
     * One instance is created eagerly and shared by every caller, so clean() on it cancels
     * business requests started from anywhere, not just those of the caller.
     */
    companion object{
        private val instance=TimerModel(TimerBussiness(),TimerProxyImpl())
        fun getInstance(): TimerModel {
            return instance
        }
    }
    /**
     * 是否支持定时提醒
     */
    fun isSupportTimerNotice(devId: String, timerTypeEnum: TimerTypeEnum, callback: ISyteNoResultCallback<Boolean>){
        mBusiness.isSupportTimerNotice(devId,timerTypeEnum,object: Business.ResultListener<Boolean>{
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                // When bizResponse is null, both code and message reach the caller as null,
                // because of the safe calls.
                callback.onFailure(bizResponse?.errorCode,bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback.onSuccess(bizResult)
            }

        })
    }

    /**
     * Fire-and-forget: no callback is taken, so the caller cannot learn whether the update
     * succeeded.
     */
    fun updateDevTimeZone(devId: String){
        mBusiness.updateDevTimeZone(devId)
    }
    /**
     * 添加定时
     */
    fun addTimer(builder: TuyaTimerBuilder, callback: ISyteNoResultCallback<String>?){
        // When callback is null the request is still sent and its outcome is dropped; on success
        // the proxy's String result is passed through unchanged.
        timerProxy.addTimer2(builder,object :ITuyaDataCallback<String>{
            override fun onError(errorCode: String?, errorMessage: String?) {
                callback?.onFailure(errorCode,errorMessage)
            }

            override fun onSuccess(result: String?) {
                callback?.onSuccess(result)
            }

        })
    }

    /**
     * 修改定时
     */
    fun updateTimer(builder: TuyaTimerBuilder, callback: ISyteNoResultCallback<Boolean>?){
        timerProxy.updateTimer(builder,object :IResultCallback{
            override fun onError(code: String?, error: String?) {
                callback?.onFailure(code,error)
            }

            // IResultCallback reports success without a payload, so the constant true stands in as
            // the result; failure never yields false.
            override fun onSuccess() {
                callback?.onSuccess(true)
            }

        })
    }

    /**
     * 获取定时列表
     */
    fun getTimerList(taskName:String?,devId: String,deviceTimerTypeEnum: TimerDeviceTypeEnum, callback: ISyteNoResultCallback<List<AlarmTimerBean>>){
        timerProxy.getAllTimerList(devId,deviceTimerTypeEnum,object :ITuyaDataCallback<MutableList<TimerTask>>{
            override fun onSuccess(result: MutableList<TimerTask>?) {
                // A null list is reported as a failure with an empty error code rather than as an
                // empty success.
                if(result==null){
                    callback.onFailure("","result is null ")
                }else{
                    val alarmTimerList= ArrayList<AlarmTimerBean>()
                    result.forEach {
                        // 未指定分类或任务无分类时全部保留，否则只保留同分类的任务
                        if (taskName == null || TextUtils.isEmpty(it.category) || taskName == it.category) {
                            // Timers are appended task by task in the order the proxy returned
                            // them, and each task's timers keep their own order.
                            it.timerList.map { timer ->
                                AlarmTimerBean().apply {
                                    loops = timer.loops
                                    value = timer.value
                                    time = timer.time
                                    status = timer.status
                                    // The bean's groupId field is filled from the timer's timerId,
                                    // so callers that read groupId get the timer id.
                                    groupId = timer.timerId
                                    aliasName = timer.remark
                                    isAppPush = timer.isAppPush
                                }
                            }.apply {
                                alarmTimerList.addAll(this)
                            }
                        }
                    }
                    // If nothing matches, an empty list is still delivered as success.
                    callback.onSuccess(alarmTimerList)
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback.onFailure(errorCode,errorMessage)
            }

        })
    }

    /**
     * 修改定时任务的状态
     */
    fun updateTimerStatus(devId: String, deviceTimerTypeEnum: TimerDeviceTypeEnum, ids:List<String>, timerUpdateEnum: TimerUpdateEnum, callback: ISyteNoResultCallback<Boolean>?){
        // The proxy takes a MutableList, so the read-only ids are copied before the call.
        timerProxy.updateTimerStatus(devId,deviceTimerTypeEnum,ids.toMutableList(),timerUpdateEnum,object :IResultCallback{
            override fun onError(code: String?, error: String?) {
                callback?.onFailure(code,error)
            }

            override fun onSuccess() {
                callback?.onSuccess(true)
            }
        })
    }

    /**
     * 根据分类修改定时任务的状态
     */
    fun updateCategoryTimerStatus(taskName:String,devId: String,deviceTimerTypeEnum: TimerDeviceTypeEnum,timerUpdateEnum: TimerUpdateEnum, callback: ISyteNoResultCallback<Boolean>?){
        // Unlike updateTimerStatus, which targets explicit ids, this acts on every timer in the
        // taskName category.
        timerProxy.updateCategoryTimerStatus(taskName,devId,deviceTimerTypeEnum,timerUpdateEnum,object :IResultCallback{
            override fun onError(code: String?, error: String?) {
                callback?.onFailure(code,error)
            }

            override fun onSuccess() {
                callback?.onSuccess(true)
            }
        })
    }

    /**
     * 单设备蓝牙设备-获取UTC的定时
     */
    fun getUTCTimerList(devId:String,timerList:List<String>?,callback: ISyteNoResultCallback<BleTimerUTCBean>?){
        // timerList may be null and is passed to the business layer as it is.
        mBusiness.getUTCTimerList(devId,timerList,object :Business.ResultListener<BleTimerUTCBean>{
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: BleTimerUTCBean?, apiName: String?) {
                callback?.onFailure(bizResponse?.errorCode,bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: BleTimerUTCBean?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }

        })
    }

    /**
     * The lookup methods here and below delegate to the proxy and return its result unchanged,
     * including null when it finds nothing.
     */
    fun getGroupBean(groupId: Long): GroupBean? {
        return timerProxy.getGroupBean(groupId)
    }

    fun getSchema(id: String): Map<String, SchemaBean>? {
       return timerProxy.getSchema(id)
    }
    fun getDeviceBean(id: String): DeviceBean? {
        return timerProxy.getDeviceBean(id)
    }

    fun getIDevicePlugin(id: String): ITuyaDevice? {
        return timerProxy.getIDevicePlugin(id)
    }

    fun getProductBean(id: String?): ProductBean? {
        return timerProxy.getProductBean(id)
    }

    fun getBleManager(): ITuyaBleManager{
        return timerProxy.getBleManager()
    }

    /**
     * Time-zone success also carries only true, following the same mapping as updateTimer.
     */
    fun updateTimeZone(timezoneId: String,callback: ISyteNoResultCallback<Boolean>?){
        timerProxy.updateTimeZone(timezoneId,object :IResultCallback{
            override fun onError(code: String?, error: String?) {
                callback?.onFailure(code,error)
            }

            override fun onSuccess() {
                callback?.onSuccess(true)
            }

        })
    }
    fun getTimezoneId(): String?{
        return timerProxy.getTimezoneId()
    }

    /**
     * Starts connections for the whole builder list in a single call and gives no result back to
     * the caller.
     */
    fun connectBleDevice(builderList:List<BleConnectBuilder>){
        timerProxy.connectBleDevice(builderList)
    }

    /**
     * Only requests made through mBusiness are cancelled; operations already handed to timerProxy
     * are left running.
     */
    fun clean(){
        mBusiness.cancelAll()
    }


}
