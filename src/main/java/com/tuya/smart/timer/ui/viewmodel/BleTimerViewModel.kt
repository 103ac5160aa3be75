/*
 * Extends the timer list view model for BLE devices: after the base setup it looks up the device
 * bean through the timer service and uses its online state to pick how the list is refreshed.
 * Cloud-online devices reload through the base getInfo. Local-only devices show a sync dialog and
 * sync over BLE until syncBleDataComplete hides the dialog again. The base delete and status
 * handlers are emptied, so they run only when the BLE callbacks call up to them.
 */
package com.tuya.smart.timer.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tuya.smart.api.MicroContext
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.timer.sdk.AbsTimerService
import com.tuya.smart.timer.ui.util.toMutable
import com.tuya.smart.timing.api.usecase.ITimerUseCase
import com.syteno.stencil.bean.AlarmDpBean

class BleTimerViewModel : TimerViewModel() {

    val showBleOffLineDialog: LiveData<Boolean> = MutableLiveData()
    val showDeviceErrorToast: LiveData<Boolean> = MutableLiveData()
    val showSyncTipDialog: LiveData<Boolean> = MutableLiveData()
    var service: AbsTimerService? = null
    var mDeviceBean: DeviceBean? = null

    override fun initData(
        id: String,
        gwid: String,
        repeatMode: Int,
        taskName: String?,
        alarmDpBeanList: List<AlarmDpBean>?,
        usecase: ITimerUseCase
    ) {
        super.initData(id, gwid, repeatMode, taskName, alarmDpBeanList, usecase)
        // Until initData has run, mDeviceBean stays null and bleSyncData returns at once.
        service = MicroContext.findServiceByInterface(AbsTimerService::class.java.name)
        mDeviceBean = service?.getDeviceBean(mDevId)
    }

    fun bleSyncData() {
        mDeviceBean ?: return
        // Cloud online takes priority over local online; a device that is neither gets no refresh
        // and no dialog.
        if (mDeviceBean!!.isCloudOnline) {
            super.getInfo()
        } else if (mDeviceBean!!.isLocalOnline) {
            showSyncTipDialog.toMutable().value = true
            timerUS?.bleSyncData(mGwid)
        }
    }

    override fun deviceOffline() {
        showBleOffLineDialog.toMutable().value = true
    }

    override fun deviceError(code: Int, msg: String?) {
        showLoading.toMutable().value = false
        showDeviceErrorToast.toMutable().value = true
    }

    override fun syncBleDataComplete() {
        showSyncTipDialog.toMutable().value = false
    }

    override fun bleDeleteSuccess(groupId: MutableList<String>) {
        super.deleteSuccess(groupId)
    }

    override fun bleUpdateStatusSuccess(groupId: MutableList<String>) {
        super.updateStatusSuccess(groupId)
    }

    override fun deleteSuccess(groupId: MutableList<String>) {
    }

    override fun updateStatusSuccess(groupId: MutableList<String>) {
    }

    override fun onCleared() {
        timerUS?.onDestroy()
    }

}
