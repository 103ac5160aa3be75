/*
 * Bluetooth version of the alarm list page. It keeps the inherited list behaviour but swaps in a
 * Bluetooth repository, use case and ViewModel. createViewModel must run before initData and the
 * observer setup, because both cast mViewModel to BleTimerViewModel and initData dereferences it
 * unchecked. When the page loads, it reads the device record and starts a Bluetooth sync, and the
 * ViewModel's events drive a loading toast, a reconnect dialog and an error toast. Opening an
 * alarm leads to the Bluetooth setting page.
 */
package com.tuya.smart.timer.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.timer.sdk.AbsTimerService
import com.tuya.smart.timer.ui.R
import com.tuya.smart.timer.ui.TimerRouter.ACTIVITY_BLE_ALARM_SETTING
import com.tuya.smart.timer.ui.repository.BleAlarmRepository
import com.tuya.smart.timer.ui.view.BleReconnectDialog
import com.tuya.smart.timer.ui.viewmodel.BleTimerViewModel
import com.tuya.smart.timer.ui.viewmodel.TimerViewModel
import com.tuya.smart.timer.usecase.BleTimerUseCases
import com.tuya.smart.timing.api.usecase.ITimerUseCase
import com.tuya.smart.widget.loading.TYLoadingToastController
import com.tuya.smart.widget.loading.api.ITYLoadingToastController
import com.tuya.smart.widget.toast.TYToastManager

class BleAlarmActivity : NewDpTimerActivity() {

    /**
     * Device record read in initData and used only for its online flag.
     */
    private var mDeviceBean: DeviceBean? = null
    /**
     * Holds the most recently created syncing toast so that a later false sync event can dismiss
     * it.
     */
    private var mLoadingDialog: ITYLoadingToastController? = null

    override fun getRepository(): ITimerUseCase.IRepository<AlarmTimerBean> {
        val service = MicroContext.findServiceByInterface<AbsTimerService>(AbsTimerService::class.java.name)
        // Builds a new repository on each call, bound to the current task name, device id and
        // group id.
        return BleAlarmRepository(service, mTaskName, mDevId, mGroupId)
    }

    override fun createUseCase(): ITimerUseCase {
        return BleTimerUseCases(getRepository(), mViewModel)
    }

    override fun createViewModel() {
        mViewModel = ViewModelProvider(this).get(BleTimerViewModel::class.java)
        // The repeat mode comes from the launching intent and defaults to 0 when the extra is
        // missing. createUseCase passes mViewModel to the use case, so the assignment above has to
        // come first.
        mViewModel?.initData(mDevId, mGwId, intent.getIntExtra("extra_repeat_mode", 0), mTaskName, mAlarmDpBeanList, createUseCase())
    }

    private fun toBleViewModel(viewModel: TimerViewModel?): BleTimerViewModel {
        // Fails with an exception when given null or another ViewModel type.
        return viewModel as BleTimerViewModel
    }

    override fun initView() {
        super.initView()
        mBleReconnectDialog = BleReconnectDialog(this, mDevId)
    }

    override fun initViewModelObserve() {
        super.initViewModelObserve()
        mViewModel?.let {
            toBleViewModel(it).run {
                this.showBleOffLineDialog?.observe(this@BleAlarmActivity, object: Observer<Boolean> {
                    override fun onChanged(it: Boolean) {
                        mBleReconnectDialog?.showReconnectDialog()
                    }
                })
            }
        }
        mViewModel?.let {
            toBleViewModel(it).run {
                this.showDeviceErrorToast?.observe(this@BleAlarmActivity, object : Observer<Boolean>{
                    override fun onChanged(it: Boolean) {
                        TYToastManager.newBuilder(this@BleAlarmActivity)
                            .content(getString(R.string.ty_alarm_ble_alarm_error_unknow))
                            .show()
                    }
                })
            }
        }
        mViewModel?.let {
            toBleViewModel(it).run {
                this.showSyncTipDialog?.observe(this@BleAlarmActivity, object: Observer<Boolean>{
                    override fun onChanged(it: Boolean) {
                        // A true value builds and shows a new syncing toast; false dismisses the
                        // toast created last, or does nothing if none exists yet.
                        if (it) {
                            mLoadingDialog = TYLoadingToastController.newBuilder().setTips(getString(R.string.ty_alarm_ble_alarm_syncing))
                            mLoadingDialog?.show(this@BleAlarmActivity)
                        } else {
                            mLoadingDialog?.dismiss()
                        }
                    }

                })
            }
        }
    }

    override fun initData() {
        val service = MicroContext.getServiceManager().findServiceByInterface<AbsTimerService>(AbsTimerService::class.java.name)
        mDeviceBean = service.getDeviceBean(mDevId)
        // 蓝牙同步
        toBleViewModel(mViewModel!!).bleSyncData()
    }

    override fun startSettingTimer(timerInfo: AlarmTimerBean?) {
        mDeviceBean?.let {
            // An offline device gets the reconnect dialog instead of the setting page. The check
            // is skipped when no device record was loaded.
            if (!it.isOnline) {
                mBleReconnectDialog!!.showReconnectDialog()
                return
            }
        }
        val bundle = Bundle()
        val alarmTimerWrapperBean = mViewModel!!.getAlarmTimerWrapperBean(timerInfo)
        alarmTimerWrapperBean.groupId = mGroupId
        // Unlike the parent class, the wrapper always carries the device id, even when a group id
        // is set.
        alarmTimerWrapperBean.devId = mDevId
        bundle.putParcelable("GWTIMER", alarmTimerWrapperBean)
        bundle.putAll(intent.extras)
        // Request code 2 when timerInfo is null, meaning a new alarm, and 1 when editing an
        // existing one.
        val requestCode = if (timerInfo == null) 2 else 1
        UrlRouter.execute(UrlRouter.makeBuilder(this, ACTIVITY_BLE_ALARM_SETTING, bundle, requestCode))
    }

    companion object {
        private const val TAG = "BleAlarmActivity"
    }
}
