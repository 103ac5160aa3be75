/*
 * Contract for adding or editing one timer on a device or a group. Use case methods return nothing
 * and report their outcomes through ICallback. IRepository takes TuyaTimerBuilder requests and
 * answers through ISyteNoResultCallback. ICallback keeps BLE success paths separate from the other
 * success paths, and it has its own signals for a missing, offline or found device.
 */
package com.tuya.smart.timing.api.usecase

import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.android.device.builder.TuyaTimerBuilder
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.sdk.bean.ProductBean
import com.tuya.smart.timing.api.bean.BleTimerUTCBean
import com.tuya.smart.timing.api.callback.ISyteNoResultCallback
import com.tuya.smart.timing.api.enums.BleAlarmAction

interface ITimerSettingUseCase {

    /**
     * Takes both a device id and a group id, so the caller supplies whichever target applies.
     */
    fun getSchema(devId:String,groupId:Long):Map<String,SchemaBean>?
    interface ICallback {
        fun <D : AlarmTimerBean> newTimerInfo(data:D)

        fun error(code: String?, detail: String)

        fun supportTimerNotice(support:Boolean)
 
        fun <D : AlarmTimerBean> addNewTimerSuccess(data: D)

        fun <D : AlarmTimerBean> updateSuccess(data: D)

        fun <D : AlarmTimerBean> bleUpdateSuccess(data: D)

        fun <D : AlarmTimerBean> bleAddNewTimerSuccess(data: D)

        // Carries the BleAlarmAction that failed and the affected timer bean, and that bean may be
        // null.
        fun deviceError(
            code: Int,
            msg: String?,
            action: BleAlarmAction,
            devId: String?,
            alarmTimerBean: AlarmTimerBean?
        )

        // This and the next two methods form the device-state signals, and only deviceNotNull
        // hands back the bean.
        fun deviceIsNull()

        fun deviceOffline()

        fun deviceNotNull(device: DeviceBean)
    }

    fun onDestroy()

    fun getTimezoneId(): String

    fun getDeviceBean(id: String): DeviceBean?

    fun<D: AlarmTimerBean> addNewTimer(taskName:String?,devId:String?,groupId:Long,timer:D)

    /**
     * Like addNewTimer, it accepts a nullable device id alongside a group id.
     */
    fun<D: AlarmTimerBean> updateTimer(devId:String?,groupId:Long,timer:D)

    fun updateTimeZone(timezoneId: String, callback: ISyteNoResultCallback<Boolean>?)

    fun checkDeviceNull(id: String)

    fun isSupportTimerNotice(devId:String?)

    interface IRepository {
        fun getProductBean(id: String?): ProductBean?

        fun getTimezoneId(): String?

        fun updateTimeZone(timezoneId: String, callback: ISyteNoResultCallback<Boolean>?)

        // Has no callback, so the caller gets no completion signal.
        fun updateDevTimeZone(devId:String)

        fun getDeviceBean(id: String): DeviceBean?

        fun addNewTimer(builder: TuyaTimerBuilder, callback: ISyteNoResultCallback<String>)

        fun updateTimer(builder: TuyaTimerBuilder, callback: ISyteNoResultCallback<Boolean?>)

        fun isSupportTimerNotice(devId:String,callback: ISyteNoResultCallback<Boolean?>)

        fun getSchema(id:String): Map<String, SchemaBean>?

        fun getCacheGroupBean(groupId: Long): GroupBean?

        fun deleteTimer(devId: String, timerId: String, callback: ISyteNoResultCallback<Boolean>)

        // A null timerIds list is allowed, so the request is not tied to specific ids.
        fun getUTCTimerList(devId: String, timerIds:List<String>?,callback: ISyteNoResultCallback<BleTimerUTCBean>)

        fun getBleManager(): ITuyaBleManager
    }
}
