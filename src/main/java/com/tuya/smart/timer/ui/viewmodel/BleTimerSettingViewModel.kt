/*
 * Adapts the timer setting view model to a BLE use case built with the current mDevId. The base
 * update and add success handlers are emptied here, so they run only when the BLE success
 * callbacks call up to them. Offline and error events clear the loading flag and raise a dialog or
 * toast flag.
 */
package com.tuya.smart.timer.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.timer.ui.util.toMutable
import com.tuya.smart.timer.usecase.BleTimerSettingUseCase
import com.tuya.smart.timer.usecase.TimerSettingUseCase
import com.tuya.smart.timing.api.enums.BleAlarmAction
import com.tuya.smart.timing.api.usecase.ITimerSettingUseCase

class BleTimerSettingViewModel : TimerSettingViewModel(), ITimerSettingUseCase.ICallback {

    private val TAG = "BleTimerSettingViewModel"
    val showBleOffLineDialog: LiveData<Boolean> = MutableLiveData()
    val showDeviceErrorToast: LiveData<Boolean> = MutableLiveData()

    override fun initUseCase(repository: ITimerSettingUseCase.IRepository) {
        timerUS = BleTimerSettingUseCase(repository, this, mDevId)
    }

    /**
     * Left empty so the base update handling runs only from bleUpdateSuccess.
     */
    override fun <D : AlarmTimerBean> updateSuccess(data: D) {
    }

    override fun <D : AlarmTimerBean> addNewTimerSuccess(data: D) {
    }

    override fun deviceOffline() {
        showLoding.toMutable().value = false
        showBleOffLineDialog.toMutable().value = true
    }

    override fun deviceError(code: Int, msg: String?, action: BleAlarmAction, devId: String?, alarmTimerBean: AlarmTimerBean?) {
        showLoding.toMutable().value = false
        showDeviceErrorToast.toMutable().value = true
        // A failed add removes the cloud timer with the bean's groupId, but only when a non-empty
        // devId and a bean are both given.
        if (action == BleAlarmAction.ACTION_ADD) {
            if (!devId.isNullOrEmpty() && alarmTimerBean != null) {
                timerUS?.deleteCloudTimer(devId, alarmTimerBean.groupId)
            }
        }
    }

    override fun <D : AlarmTimerBean> bleUpdateSuccess(data: D) {
        super.updateSuccess(data)
    }

    override fun <D : AlarmTimerBean> bleAddNewTimerSuccess(data: D) {
        super.addNewTimerSuccess(data)
    }

    override fun onCleared() {
        timerUS?.onDestroy()
    }
}
