/*
 * Deprecated repository for one device's data-point timers, serving ITimerUseCase.IRepository with
 * AlarmTimerBean items. The list query uses the stored task name and devId. Deletion and status
 * changes share one service call, with DELETE as the status for removal. Group and schema lookups
 * pass through to the service.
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

/**
 * @description : dp 定时的数据仓库
 */
@Deprecated("")
class DpTimerRepository(
    mService: AbsTimerService,
    val mTaskName: String?,
    var devId: String
) : AbsTimerRepository(mService), ITimerUseCase.IRepository<AlarmTimerBean> {

    override fun getListData(gwid: String, callback: ISyteNoResultCallback<List<AlarmTimerBean>>) {
        // The gwid argument is not used; the query always uses the stored devId and the DEVICE
        // type, without the group check from the base class.
        mService.getTimerList(mTaskName, devId, TimerDeviceTypeEnum.DEVICE, callback)
    }

    /**
     * Deleting is a status update with TimerUpdateEnum.DELETE, so both paths reach the service
     * through the same method.
     */
    override fun deleteTimers(devId: String, ids: List<String>, callback: ISyteNoResultCallback<Boolean>) {
        updateTimerStatus(devId, ids, TimerUpdateEnum.DELETE, callback)
    }

    override fun updateTimerStatus(
        devId: String,
        ids: List<String>,
        status: TimerUpdateEnum,
        callback: ISyteNoResultCallback<Boolean>
    ) {
        // Here the devId parameter is used, not the stored field, and the type is fixed to DEVICE.
        mService.updateTimerStatus(
            devId,
            TimerDeviceTypeEnum.DEVICE,
            ids, status, callback
        )
    }

    override fun getDeviceBean(groupId: String): DeviceBean {
        TODO("Not yet implemented")
    }

    /**
     * Returns null when the service has no cached group for this id.
     */
    override fun getCacheGroupBean(groupId: Long): GroupBean? {
        return mService.getGroupBean(groupId)
    }

    /**
     * The map is keyed by string, and the result is null whenever the service returns null for
     * this id.
     */
    override fun getSchema(id: String): Map<String, SchemaBean>? {
        return mService.getSchema(id)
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
