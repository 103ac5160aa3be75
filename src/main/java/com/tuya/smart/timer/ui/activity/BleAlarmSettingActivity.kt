/*
 * Bluetooth version of the timer setting page. It swaps in a Bluetooth setting repository and
 * ViewModel and adds two observers: one opens a reconnect dialog when the device is reported
 * offline, and one shows an unknown-device-error toast. initViewModel must have stored a
 * BleTimerSettingViewModel before the observers are attached, since toBleViewModel casts it
 * without checking.
 */
package com.tuya.smart.timer.ui.activity

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tuya.smart.api.MicroContext
import com.tuya.smart.timer.sdk.AbsTimerService
import com.tuya.smart.timer.ui.R
import com.tuya.smart.timer.ui.repository.BleTimerSettingRepository
import com.tuya.smart.timer.ui.view.BleReconnectDialog
import com.tuya.smart.timer.ui.viewmodel.BleTimerSettingViewModel
import com.tuya.smart.timer.ui.viewmodel.TimerSettingViewModel
import com.tuya.smart.timing.api.usecase.ITimerSettingUseCase
import com.tuya.smart.widget.toast.TYToastManager

class BleAlarmSettingActivity : TimerSettingActivity() {

    /**
     * Created in initExtraData once the alarm bean is known; until then, offline events show
     * nothing.
     */
    private var mBleReconnectDialog: BleReconnectDialog? = null

    override fun getRepository(): ITimerSettingUseCase.IRepository {
        val service = MicroContext.findServiceByInterface<AbsTimerService>(AbsTimerService::class.java.name)
        return BleTimerSettingRepository(service)
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(BleTimerSettingViewModel::class.java)
    }

    override fun initViewModelListener() {
        super.initViewModelListener()
        mViewModel?.let {
            toBleViewModel(it).run {
                this.showBleOffLineDialog?.observe(this@BleAlarmSettingActivity, object: Observer<Boolean>{
                    override fun onChanged(it: Boolean) {
                        // Only a true value opens the dialog; false is ignored.
                        if (it) {
                            mBleReconnectDialog?.showReconnectDialog()
                        }
                    }
                })
            }
        }

        mViewModel?.let {
            toBleViewModel(it).run {
                this.showDeviceErrorToast?.observe(this@BleAlarmSettingActivity, object: Observer<Boolean>{
                    override fun onChanged(it: Boolean) {
                        TYToastManager.newBuilder(this@BleAlarmSettingActivity)
                            .content(getString(R.string.ty_alarm_ble_alarm_error_unknow))
                            .show()
                    }
                })
            }
        }
    }

    override fun initExtraData() {
        super.initExtraData()
        // Uses the device id from the alarm bean, or an empty id when the bean or its devId is
        // null.
        mBleReconnectDialog = BleReconnectDialog(this, alarmBean?.devId?: "")
    }

    private fun toBleViewModel(viewModel: TimerSettingViewModel?): BleTimerSettingViewModel {
        return viewModel as BleTimerSettingViewModel
    }

    override fun getPageName(): String {
        // Returns "BleAlarmSettingActivity", the simple class name.
        return BleAlarmSettingActivity::class.java.simpleName
    }
}
