/*
 * Declares the contract for a timer micro-service. Timer operations run asynchronously and report
 * through ISyteNoResultCallback. Lookups of group, schema, device and product data return
 * directly, next to time-zone updates and BLE access. TYTimerService in this document implements
 * it by forwarding each member to TimerModel.
 */
package com.tuya.smart.timer.sdk

import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.android.ble.builder.BleConnectBuilder
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.android.device.builder.TuyaTimerBuilder
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum
import com.tuya.smart.api.service.MicroService
import com.tuya.smart.home.sdk.constant.TimerTypeEnum
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.sdk.bean.ProductBean
import com.tuya.smart.timing.api.bean.BleTimerUTCBean
import com.tuya.smart.timing.api.callback.ISyteNoResultCallback

abstract class AbsTimerService : MicroService() {
    /**
     * Only this method and getTimerList require a non-null callback. The other asynchronous
     * members accept null, so a caller can ignore their outcome.
     */
    abstract fun isSupportTimerNotice(
        devId: String,
        timerTypeEnum: TimerTypeEnum,
        listener: ISyteNoResultCallback<Boolean>
    )

    abstract fun addTimer(builder: TuyaTimerBuilder, callback: ISyteNoResultCallback<String>?)
    abstract fun updateTimer(builder: TuyaTimerBuilder, callback: ISyteNoResultCallback<Boolean>?)
    /**
     * taskName is nullable here but required by updateCategoryTimerStatus. That method changes
     * timers by task name, while updateTimerStatus targets explicit timer ids.
     */
    abstract fun getTimerList(
        taskName: String?,
        devId: String,
        deviceTimerTypeEnum: TimerDeviceTypeEnum,
        callback: ISyteNoResultCallback<List<AlarmTimerBean>>
    )

    abstract fun getUTCTimerList(
        devId: String,
        timerIds: List<String>?,
        callback: ISyteNoResultCallback<BleTimerUTCBean>?
    )

    abstract fun updateTimerStatus(
        devId: String,
        deviceTimerTypeEnum: TimerDeviceTypeEnum,
        ids: List<String>,
        timerUpdateEnum: TimerUpdateEnum,
        callback: ISyteNoResultCallback<Boolean>?
    )

    abstract fun updateCategoryTimerStatus(
        taskName: String,
        devId: String,
        deviceTimerTypeEnum: TimerDeviceTypeEnum,
        timerUpdateEnum: TimerUpdateEnum,
        callback: ISyteNoResultCallback<Boolean>?
    )

    /**
     * The members from here to getBleManager return their result directly instead of through a
     * callback. Callers must check the nullable results before use.
     */
    abstract fun getGroupBean(groupId: Long): GroupBean?
    abstract fun getSchema(id: String): Map<String, SchemaBean>?
    abstract fun getDeviceBean(id: String): DeviceBean?
    abstract fun getIDevicePlugin(id: String): ITuyaDevice?
    abstract fun updateDevTimeZone(id: String)
    abstract fun getProductBean(id: String?): ProductBean?
    abstract fun updateTimeZone(timezoneId: String, callback: ISyteNoResultCallback<Boolean>?)
    abstract fun getTimezoneId(): String?
    abstract fun connectBleDevice(builderList: List<BleConnectBuilder>)
    abstract fun getBleManager(): ITuyaBleManager
}
