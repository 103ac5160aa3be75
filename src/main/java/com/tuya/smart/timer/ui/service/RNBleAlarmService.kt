/*
 * Bridges BLE alarm list operations to a single RNBleAlarmCallBack. Each public call stores the
 * callback, builds a BleAlarmRepository and a BleTimerUseCases wired back to this object, and
 * starts one use-case action. The use case answers through the ICallback overrides. Every override
 * that reports success or failure then destroys the use case, so each action ends after one
 * outcome. A sync is the only flow that returns data: newList caches the list and
 * syncBleDataComplete hands it to the callback.
 */
package com.tuya.smart.timer.ui.service

import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum
import com.tuya.smart.timer.sdk.AbsTimerService
import com.tuya.smart.timer.ui.repository.BleAlarmRepository
import com.tuya.smart.timer.usecase.BleTimerUseCases
import com.tuya.smart.timing.api.usecase.ITimerUseCase

class RNBleAlarmService : ITimerUseCase.ICallback {
    private var mUseCase: ITimerUseCase? = null
    private var mCallBack: RNBleAlarmCallBack? = null
    /**
     * Holds the latest list from newList until syncBleDataComplete passes it on. It starts empty,
     * so a sync that completes without newList reports an empty list rather than null.
     */
    private var mSyncList: List<AlarmTimerBean> = mutableListOf()


    /**
     * Each operation overwrites mCallBack and mUseCase, so one instance tracks one operation at a
     * time.
     */
    fun syncBleAlarmList(devId: String, groupId: Long, category: String, callBack: RNBleAlarmCallBack) {
        mCallBack = callBack
        val repository =
            BleAlarmRepository(MicroContext.findServiceByInterface(AbsTimerService::class.java.name), category, devId, groupId)
        mUseCase = BleTimerUseCases(repository, this)
        mUseCase!!.bleSyncData(devId)
    }

    /**
     * The repository here gets an empty category, unlike a sync, which passes the caller's
     * category through.
     */
    fun deleteBleAlarm(devId: String, groupId: Long, timerId: String, callBack: RNBleAlarmCallBack) {
        mCallBack = callBack
        val repository =
            BleAlarmRepository(MicroContext.findServiceByInterface(AbsTimerService::class.java.name), "", devId, groupId)
        mUseCase = BleTimerUseCases(repository, this)
        mUseCase!!.deleteSingleTimer(devId, timerId)
    }

    fun updateBleAlarmStatus(
        devId: String,
        groupId: Long,
        timerId: String,
        status: Boolean,
        callBack: RNBleAlarmCallBack
    ) {
        mCallBack = callBack
        val repository =
            BleAlarmRepository(MicroContext.findServiceByInterface(AbsTimerService::class.java.name), "", devId, groupId)
        mUseCase = BleTimerUseCases(repository, this)
        // The boolean maps to the enum: true becomes OPEN and false becomes CLOSE.
        mUseCase!!.updateSingleTimerStatus(
            devId,
            timerId,
            if (status) TimerUpdateEnum.OPEN else TimerUpdateEnum.CLOSE
        )
    }

    fun onDestroy(){
        mUseCase?.onDestroy()
    }

    /**
     * The plain success callbacks are ignored. Only the ble-prefixed ones report success and end
     * the operation.
     */
    override fun deleteSuccess(groupId: MutableList<String>) {
        //无操作
    }

    override fun bleDeleteSuccess(groupId: MutableList<String>) {
        // Delete and status-update successes carry no data, so the callback gets null.
        mCallBack?.successful(null)
        mUseCase?.onDestroy()
    }

    override fun updateStatusSuccess(groupId: MutableList<String>) {
        //无操作
    }

    override fun bleUpdateStatusSuccess(groupId: MutableList<String>) {
        mCallBack?.successful(null)
        mUseCase?.onDestroy()
    }

    override fun <D : AlarmTimerBean> newList(list: List<D>) {
        mSyncList = list
    }

    /**
     * This maps the use case's error code. For example, code "0" becomes ERROR_AGR, while "500" or
     * null becomes ERROR_CLOUD; detail is passed through unchanged.
     */
    override fun error(code: String?, detail: String) {
        if (code != null && code == "0") {
            mCallBack?.fail(RNBleAlarmCallBack.ERROR_AGR, detail)
        } else {
            mCallBack?.fail(RNBleAlarmCallBack.ERROR_CLOUD, detail)
        }
        mUseCase?.onDestroy()
    }

    override fun deviceOffline() {
        mCallBack?.fail(RNBleAlarmCallBack.ERROR_UN_CONNECT, RNBleAlarmCallBack.ERROR_UN_CONNECT_MSG)
        mUseCase?.onDestroy()
    }

    override fun deviceError(code: Int, msg: String?) {
        // Code 205112 is reported as ERROR_TIME_OUT and every other code as ERROR_DEVICE. A null
        // msg falls back to the matching default message.
        if (code == 205112) {
            mCallBack?.fail(RNBleAlarmCallBack.ERROR_TIME_OUT, msg ?: RNBleAlarmCallBack.ERROR_TIME_OUT_MSG)
        } else {
            mCallBack?.fail(RNBleAlarmCallBack.ERROR_DEVICE, msg ?: RNBleAlarmCallBack.ERROR_DEVICE_MSG)
        }
        mUseCase?.onDestroy()
    }

    override fun syncBleDataComplete() {
        mCallBack?.successful(mSyncList)
        mUseCase?.onDestroy()
    }
}
