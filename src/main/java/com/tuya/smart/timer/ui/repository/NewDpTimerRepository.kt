/*
 * Serves timer list, delete and status requests for one target that is fixed at construction: a
 * group when mGroupId is positive, otherwise the device mDevId. For groups the init block
 * overwrites mDevId, so every later call that reads mDevId goes to the group. Lookups pass
 * straight through to AbsTimerService.
 */
package com.tuya.smart.timer.ui.repository

import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.timer.sdk.AbsTimerService
import com.tuya.smart.timing.api.bean.BleTimerUTCBean
import com.tuya.smart.timing.api.callback.ISyteNoResultCallback
import com.tuya.smart.timing.api.usecase.ITimerUseCase

open class NewDpTimerRepository(mService: AbsTimerService, val mTaskName: String?, var mDevId: String, val mGroupId: Long) : AbsTimerRepository(mService),
    ITimerUseCase.IRepository<AlarmTimerBean> {

    private val TAG: String = "NewDpTimerRepository"

    init {
        // Zero or negative ids take the device branch, so mGroupId = 0 keeps mDevId as given.
        if(mGroupId > 0){
            val groupBean = mService.getGroupBean(mGroupId)
            // A missing group is only logged, and mDevId is still replaced below.
            if (groupBean == null) {
                L.e(TAG, "$mGroupId is not exit")
            }
            // Group timers are addressed by the group id
            mDevId = mGroupId.toString()
        }else{
            val devBean = mService.getDeviceBean(mDevId)
            if (devBean == null) {
                L.e(TAG, "$mDevId is not exit")
            }
        }
    }
    override fun getListData(gwid: String, callback: ISyteNoResultCallback<List<AlarmTimerBean>>) {
        // gwid is not read here; mTaskName and mDevId pick the list.
        mService.getTimerList(mTaskName, mDevId, getDeviceTypeEnum(mDevId), callback)
    }

    /**
     * devId is ignored, so deletion always targets mDevId. It runs through updateTimerStatus with
     * DELETE, so a subclass that overrides that method also changes deletion.
     */
    override fun deleteTimers(devId: String, ids: List<String>, callback: ISyteNoResultCallback<Boolean>) {
        updateTimerStatus(mDevId, ids, TimerUpdateEnum.DELETE, callback)  // 更新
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
