/*
 * Declares the one surface that timer code uses to reach device data, timer storage and BLE
 * transport. Lookups for schema, product, device and group beans return nullable values. Timer
 * reads and writes report through Tuya SDK callbacks. Most timer calls are keyed by a device id
 * plus a TimerDeviceTypeEnum, and the category calls also take a task name.
 */
package com.tuya.smart.timing.api

import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.android.ble.api.OnBleSendChannelListener
import com.tuya.smart.android.ble.builder.BleConnectBuilder
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.android.device.builder.TuyaTimerBuilder
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.sdk.bean.ProductBean
import com.tuya.smart.sdk.bean.TimerTask

interface ITYTimerProxy {

    fun getSchema(id: String): MutableMap<String, SchemaBean>?

    fun getProductBean(id: String?): ProductBean?

    fun getTimerList(taskName: String?, devId:String, deviceTimerTypeEnum: TimerDeviceTypeEnum,callback: ITuyaDataCallback<TimerTask>)

    fun getAllTimerList(devId: String, deviceTimerTypeEnum: TimerDeviceTypeEnum, callback: ITuyaDataCallback<MutableList<TimerTask>>)

    fun getDeviceBean(id: String): DeviceBean?

    fun getIDevicePlugin(id: String): ITuyaDevice?

    fun addTimer(builder: TuyaTimerBuilder,callback: IResultCallback)

    /**
     * Takes a list of connect builders and has no callback, so the connection outcome is not
     * reported through this call.
     */
    fun connectBleDevice(builderList: List<BleConnectBuilder>)

    /**
     * Unlike addTimer, the callback delivers a String result on success rather than only success
     * or failure.
     */
    fun addTimer2(builder: TuyaTimerBuilder,callback: ITuyaDataCallback<String>)

    fun updateTimer(builder: TuyaTimerBuilder,callback: IResultCallback)

    fun getGroupBean(groupId: Long): GroupBean?

    fun getTimezoneId(): String?

    fun updateTimeZone(timezoneId: String, callback: IResultCallback?)

    fun getBleManager(): ITuyaBleManager

    /**
     * Sends raw bytes over the BLE channel, and the listener receives the send outcome.
     */
    fun publishTransparentData(deviceId:String,data: ByteArray,listener: OnBleSendChannelListener)

    /**
     * Changes status for a batch of timers chosen by id, and the callback may be null.
     */
    fun updateTimerStatus(devId: String,deviceTimerTypeEnum: TimerDeviceTypeEnum,ids:MutableList<String>,timerUpdateEnum: TimerUpdateEnum,callback: IResultCallback?)

    /**
     * Applies the status change to a whole category chosen by task name instead of by ids.
     */
    fun updateCategoryTimerStatus(taskName: String,devId:String,deviceTimerTypeEnum: TimerDeviceTypeEnum,timerUpdateEnum: TimerUpdateEnum,callback: IResultCallback?)

}
