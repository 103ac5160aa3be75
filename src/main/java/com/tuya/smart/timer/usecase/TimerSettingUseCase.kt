/*
 * Builds cloud timer add and update requests from an AlarmTimerBean, sends them through the
 * repository, and reports each outcome through the callback and two LiveData streams. Adding and
 * updating follow the same path: checkError rejects a missing devId, the timer's time and value
 * are joined into an actions JSON string, GROUP or DEVICE is picked from groupId > 0, and the
 * request is built with status 1. On success the timer is posted to LiveData before the callback
 * is told. The other methods pass timezone, device and schema lookups to the repository, and every
 * repository call is skipped when mRepository is null.
 */
package com.tuya.smart.timer.usecase

import androidx.lifecycle.MutableLiveData

import com.tuya.android.eventbus.TuyaLiveData
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.android.device.builder.TuyaTimerBuilder
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.timing.api.callback.ISyteNoResultCallback
import com.tuya.smart.timing.api.usecase.ITimerSettingUseCase

open class TimerSettingUseCase(private val mRepository: ITimerSettingUseCase.IRepository?, private val mCallback: ITimerSettingUseCase.ICallback?): ITimerSettingUseCase {
    companion object {
        val TAG = TimerSettingUseCase::class.simpleName
        /**
         * Error code sent to the callback when the devId is null or empty.
         */
        const val ERROR_DEVICE = "0"
    }
    /**
     * Receives the added timer after its server id has been stored on it; postValue lets observers
     * get it from the repository's callback thread.
     */
    val mCloudAddTimerSucceed: MutableLiveData<AlarmTimerBean> = TuyaLiveData<AlarmTimerBean>("AddTimerSucceed")
    val mCloudUpdateTimerSucceed: MutableLiveData<AlarmTimerBean> = TuyaLiveData<AlarmTimerBean>("UpdateTimerSucceed")

    override fun <D : AlarmTimerBean> updateTimer(devId: String?, groupId: Long, timer: D) {
        if (checkError(devId)) return
        // The local bean is set to enabled so that it matches the status(1) sent in the request.
        timer.status = 1
        // The value is inserted without quotes, so it must already be JSON text; for example, time
        // "08:30" with value {"1":true} gives {"time": "08:30","dps":{"1":true}}.
        val dpsJson = "{\"time\": \"${timer.time}\",\"dps\":${timer.value}}"
        // The timer's group id names the cloud timer being replaced, and a positive groupId sends
        // the request as a group timer.
        val tuyaTimerBuilder = TuyaTimerBuilder.Builder()
            .timerId(timer.getGroupId().toLong())
            .devId(devId)
            .deviceType(if (groupId > 0) TimerDeviceTypeEnum.GROUP else TimerDeviceTypeEnum.DEVICE)
            .status(1)
            .loops(timer.loops)
            .aliasName(timer.aliasName)
            .actions(dpsJson)
            .appPush(timer.isIsAppPush)
            .build()
        mRepository?.updateTimer(tuyaTimerBuilder, object : ISyteNoResultCallback<Boolean?> {
            override fun onSuccess(result: Boolean?) {
                // A null result counts as a failure, with an empty code, even though the call
                // itself succeeded.
                if (result != null) {
                    mCloudUpdateTimerSucceed.postValue(timer)
                    mCallback?.updateSuccess(timer)
                } else {
                    mCallback?.error("", "null result")
                }
            }

            override fun onFailure(code: String?, detail: String?) {
                mCallback?.error(code, detail ?: "load fail")
            }
        })
    }

    override fun <D : AlarmTimerBean> addNewTimer(taskName: String?, devId: String?, groupId: Long, timer: D) {
        if (checkError(devId)) return
        val dpsJson = "{\"time\": \"${timer.time}\",\"dps\":${timer.value}}"
        val tuyaTimerBuilder = TuyaTimerBuilder.Builder()
            .taskName(taskName)
            .devId(devId)
            .deviceType(if (groupId > 0) TimerDeviceTypeEnum.GROUP else TimerDeviceTypeEnum.DEVICE)
            .status(1)
            .loops(timer.loops)
            .aliasName(timer.aliasName)
            .actions(dpsJson)
            .appPush(timer.isIsAppPush)
            .build()
        // No timerId is sent here; the server's id comes back as the result string and is stored
        // on the bean, which lets a later updateTimer address this timer.
        mRepository?.addNewTimer(tuyaTimerBuilder, object : ISyteNoResultCallback<String> {
            override fun onSuccess(result: String?) {
                if (result != null) {
                    timer.setGroupId(result)
                    mCloudAddTimerSucceed.postValue(timer)
                    mCallback?.addNewTimerSuccess(timer)
                } else {
                    mCallback?.error("", "null result")
                }
            }

            override fun onFailure(code: String?, detail: String?) {
                mCallback?.error(code, detail ?: "load fail")
            }
        })
    }

    override fun onDestroy() {}

    fun deleteCloudTimer(devId: String, timerId: String) {
        mRepository?.deleteTimer(devId, timerId, object : ISyteNoResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {}

            override fun onFailure(code: String?, detail: String?) {}
        })
    }

    override fun updateTimeZone(timezoneId: String, callback: ISyteNoResultCallback<Boolean>?) {
        mRepository?.updateTimeZone(timezoneId, callback)
    }

    override fun getTimezoneId(): String {
        // Returns an empty string when there is no repository or it has no timezone.
        return mRepository?.getTimezoneId() ?: ""
    }

    override fun isSupportTimerNotice(devId: String?) {
        if(checkError(devId)) return
        // checkError has already rejected a null devId, so the !! cannot throw.
        mRepository?.isSupportTimerNotice(devId!!, object : ISyteNoResultCallback<Boolean?>{
            override fun onSuccess(result: Boolean?) {
                // A null result and a failure both report no support; this path never calls
                // error().
                mCallback?.supportTimerNotice(result?:false)
            }

            override fun onFailure(code: String?, detail: String?) {
                mCallback?.supportTimerNotice(false)
            }
        })
    }

    override fun getDeviceBean(id: String): DeviceBean? {
        return mRepository?.getDeviceBean(id)
    }

    /**
     * Gives its answer through one of two callbacks instead of a return value.
     */
    override fun checkDeviceNull(id: String) {
        val deviceBean = getDeviceBean(id)
        if(deviceBean == null){
            mCallback?.deviceIsNull()
        }else{
            mCallback?.deviceNotNull(deviceBean)
        }
    }

    /**
     * With groupId 0 the device's cached schema is returned; any other groupId swaps in the
     * product schema. For example, a group with no productId whose first device has product "p1"
     * gets the schema of "p1", and a group with no devices gets null.
     */
    override fun getSchema(devId: String, groupId: Long): Map<String, SchemaBean>? {
        var schemaMap = mRepository?.getSchema(devId)
        if(groupId != 0L){
            var productId = mRepository?.getCacheGroupBean(groupId)?.productId
            // Groups without a product id fall back to the product of their first device
            if(productId.isNullOrEmpty()) {
                val groupBean = mRepository?.getCacheGroupBean(groupId)
                if (groupBean == null || groupBean.deviceBeans.size == 0) {
                    return null
                }
                productId = groupBean.deviceBeans[0].productBean.id
            }
            // A null anywhere in this chain returns null instead of falling back to the device
            // schema.
            schemaMap = mRepository?.getProductBean(productId)?.schemaInfo?.schemaMap?: return null
        }
        return schemaMap
    }

    /**
     * Returns true after reporting ERROR_DEVICE for a null or empty devId, so every caller returns
     * at once.
     */
    private fun checkError(devId: String?): Boolean{
        if (devId.isNullOrEmpty()) {
            mCallback?.error(ERROR_DEVICE, "devId not be null")
            return true
        }
        return false
    }
}
