/*
 * Implements AbsTimerService by delegating every member to one TimerModel, fetched once when the
 * service is constructed. Each override passes its arguments through unchanged and adds no logic
 * of its own. Timer requests, lookups, time-zone updates and BLE calls all go straight through,
 * and callers' callbacks are handed over as given. Results and errors therefore arrive however the
 * model reports them. When the service is destroyed, onDestroy calls the model's clean().
 */
package com.tuya.smart.timer.sdk

import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.android.ble.builder.BleConnectBuilder
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.android.device.builder.TuyaTimerBuilder
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum
import com.tuya.smart.home.sdk.constant.TimerTypeEnum
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.sdk.bean.ProductBean
import com.tuya.smart.timer.sdk.model.TimerModel
import com.tuya.smart.timing.api.bean.BleTimerUTCBean
import com.tuya.smart.timing.api.callback.ISyteNoResultCallback

class TYTimerService : AbsTimerService() {
    /**
     * Obtained through getInstance() at construction and never reassigned. Every override below,
     * including onDestroy, uses this same reference for the service's lifetime.
     */
    private val mModel = TimerModel.getInstance()

    override fun isSupportTimerNotice(devId: String, timerTypeEnum: TimerTypeEnum, listener: ISyteNoResultCallback<Boolean>) {
        mModel.isSupportTimerNotice(devId,timerTypeEnum,listener)
    }

    /**
     * The callback may be null and is forwarded without a check, so null handling is left to the
     * model. The same holds for every nullable callback in this class.
     */
    override fun addTimer(builder: TuyaTimerBuilder, callback: ISyteNoResultCallback<String>?) {
        mModel.addTimer(builder, callback)
    }

    override fun updateTimer(builder: TuyaTimerBuilder, callback: ISyteNoResultCallback<Boolean>?) {
        mModel.updateTimer(builder, callback)
    }

    /**
     * The callback here is non-null, matching the abstract signature, so callers must always
     * supply one to receive the list.
     */
    override fun getTimerList(taskName: String?, devId: String, deviceTimerTypeEnum: TimerDeviceTypeEnum, callback: ISyteNoResultCallback<List<AlarmTimerBean>>) {
        mModel.getTimerList(taskName, devId, deviceTimerTypeEnum, callback)
    }

    override fun getUTCTimerList(devId: String, timerIds: List<String>?, callback: ISyteNoResultCallback<BleTimerUTCBean>?) {
        mModel.getUTCTimerList(devId, timerIds, callback)
    }

    override fun updateTimerStatus(devId: String, deviceTimerTypeEnum: TimerDeviceTypeEnum, ids: List<String>, timerUpdateEnum: TimerUpdateEnum, callback: ISyteNoResultCallback<Boolean>?) {
        mModel.updateTimerStatus(devId, deviceTimerTypeEnum, ids, timerUpdateEnum, callback)
    }

    override fun updateCategoryTimerStatus(taskName: String, devId: String, deviceTimerTypeEnum: TimerDeviceTypeEnum, timerUpdateEnum: TimerUpdateEnum, callback: ISyteNoResultCallback<Boolean>?) {
        mModel.updateCategoryTimerStatus(taskName, devId, deviceTimerTypeEnum, timerUpdateEnum, callback)
    }

    override fun getGroupBean(groupId: Long): GroupBean? {
        return mModel.getGroupBean(groupId)
    }

    override fun getSchema(id: String): Map<String, SchemaBean>? {
        return mModel.getSchema(id)
    }

    override fun getDeviceBean(id: String): DeviceBean? {
        return mModel.getDeviceBean(id)
    }

    override fun getIDevicePlugin(id: String): ITuyaDevice? {
        return mModel.getIDevicePlugin(id)
    }

    override fun updateDevTimeZone(id: String) {
        mModel.updateDevTimeZone(id)
    }

    override fun getProductBean(id: String?): ProductBean? {
        return mModel.getProductBean(id)
    }

    override fun updateTimeZone(timezoneId: String, callback: ISyteNoResultCallback<Boolean>?) {
        mModel.updateTimeZone(timezoneId,callback)
    }

    override fun getTimezoneId(): String? {
        return mModel.getTimezoneId()
    }

    /**
     * Returns nothing, so this service passes no connection outcome back to the caller.
     */
    override fun connectBleDevice(builderList: List<BleConnectBuilder>) {
        mModel.connectBleDevice(builderList)
    }

    override fun getBleManager(): ITuyaBleManager {
        return mModel.getBleManager()
    }

    /**
     * Delegates cleanup to the model through clean(). The field is not cleared or re-fetched
     * afterwards, so any later call through this service still reaches the cleaned model.
     */
    override fun onDestroy() {
        mModel.clean()
    }
}
