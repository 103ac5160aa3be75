/*
 * Backs ITimerSettingUseCase by forwarding each add, edit, delete, notice check and time zone
 * request to AbsTimerService, and holds no state of its own. Timers to add or edit arrive as a
 * TuyaTimerBuilder and go to the service as they are, and results come back through the callbacks.
 * Device, group, schema and product lookups return the service's beans unchanged.
 */
package com.tuya.smart.timer.ui.repository

import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.android.device.builder.TuyaTimerBuilder
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.sdk.bean.ProductBean
import com.tuya.smart.timer.sdk.AbsTimerService
import com.tuya.smart.timing.api.bean.BleTimerUTCBean
import com.tuya.smart.timing.api.callback.ISyteNoResultCallback
import com.tuya.smart.timing.api.usecase.ITimerSettingUseCase

open class TimerSettingRepository(mService: AbsTimerService) : AbsTimerRepository(mService), ITimerSettingUseCase.IRepository {

    override fun updateTimer(builder: TuyaTimerBuilder, callback: ISyteNoResultCallback<Boolean?>) {
        mService.updateTimer(builder, callback)
    }

    override fun addNewTimer(builder: TuyaTimerBuilder, callback: ISyteNoResultCallback<String>) {
        mService.addTimer(builder, callback)
    }

    override fun deleteTimer(devId: String, timerId: String, callback: ISyteNoResultCallback<Boolean>) {
        // A single delete reuses the bulk status update: timerId is wrapped in a one-item list
        // with DELETE status, so an id "t1" becomes listOf("t1").
        mService.updateTimerStatus(devId, getDeviceTypeEnum(devId), listOf(timerId), TimerUpdateEnum.DELETE, callback)
    }

    override fun isSupportTimerNotice(devId: String, callback: ISyteNoResultCallback<Boolean?>) {
        // The type here comes from getTimerTypeEnum rather than getDeviceTypeEnum, which deletion
        // uses.
        mService.isSupportTimerNotice(devId, getTimerTypeEnum(devId),callback)
    }

    override fun getDeviceBean(id: String): DeviceBean? {
        return mService.getDeviceBean(id)
    }

    override fun updateDevTimeZone(devId: String) {
        // This takes no callback, so callers get no result or failure from the update, while
        // updateTimeZone below takes an optional one.
        mService.updateDevTimeZone(devId)
    }

    override fun getCacheGroupBean(groupId: Long): GroupBean? {
        return mService.getGroupBean(groupId)
    }

    override fun getSchema(id: String): Map<String, SchemaBean>? {
        return mService.getSchema(id)
    }

    override fun getProductBean(id: String?): ProductBean? {
        return mService.getProductBean(id)
    }

    override fun updateTimeZone(timezoneId: String, callback: ISyteNoResultCallback<Boolean>?) {
        mService.updateTimeZone(timezoneId, callback)
    }

    override fun getTimezoneId(): String? {
        return mService.getTimezoneId()
    }

    override fun getUTCTimerList(
        devId: String,
        timerIds: List<String>?,
        callback: ISyteNoResultCallback<BleTimerUTCBean>
    ) {
        TODO("not implemented")
    }

    override fun getBleManager(): ITuyaBleManager {
        TODO("not implemented")
    }
}
