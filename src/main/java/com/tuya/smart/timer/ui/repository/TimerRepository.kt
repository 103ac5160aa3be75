/*
 * Forwards timer list, delete and status requests to AbsTimerService without storing a target, so
 * each call names its own device. Deletion is a status update with DELETE and reuses the same
 * service call as toggling. Lookups of groups, schemas and devices return the service's beans
 * unchanged.
 */
package com.tuya.smart.timer.ui.repository

import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.timer.sdk.AbsTimerService
import com.tuya.smart.timing.api.bean.BleTimerUTCBean
import com.tuya.smart.timing.api.callback.ISyteNoResultCallback
import com.tuya.smart.timing.api.usecase.ITimerUseCase

class TimerRepository(mService: AbsTimerService, val mTaskName: String?) : AbsTimerRepository(mService), ITimerUseCase.IRepository<AlarmTimerBean> {

    override fun getListData(gwid: String, callback: ISyteNoResultCallback<List<AlarmTimerBean>>) {
        // The type is fixed to DEVICE here, unlike updateTimerStatus, which asks
        // getDeviceTypeEnum, so a group id passed as gwid is still sent with the DEVICE type.
        mService.getTimerList(mTaskName, gwid, TimerDeviceTypeEnum.DEVICE, callback)
    }

    override fun deleteTimers(devId: String, ids: List<String>, callback: ISyteNoResultCallback<Boolean>) {
        // Unlike NewDpTimerRepository, this uses the caller's devId as given.
        updateTimerStatus(devId, ids, TimerUpdateEnum.DELETE, callback)
    }

    override fun updateTimerStatus(devId: String, ids: List<String>, status: TimerUpdateEnum, callback: ISyteNoResultCallback<Boolean>) {
        mService.updateTimerStatus(devId, getDeviceTypeEnum(devId), ids, status, callback)
    }

    override fun getCacheGroupBean(groupId: Long): GroupBean? {
        return mService.getGroupBean(groupId)
    }

    override fun getSchema(id: String): Map<String, SchemaBean>? {
        return mService.getSchema(id)
    }

    override fun getDeviceBean(groupId: String): DeviceBean? {
        return mService.getDeviceBean(groupId)
    }

    override fun getUTCTimerList(
        devId: String,
        timerIds: List<String>?,
        callback: ISyteNoResultCallback<BleTimerUTCBean>
    ) {
        TODO("Not yet implemented")
    }

    override fun getBleManager(): ITuyaBleManager {
        TODO("Not yet implemented")
    }
}
