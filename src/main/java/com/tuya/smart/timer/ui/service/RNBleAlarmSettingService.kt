/*
 * Adds or edits one BLE alarm and reports the outcome to an RNBleAlarmCallBack. Each call builds a
 * BleTimerSettingRepository and a BleTimerSettingUseCase bound to the device id, fills a new
 * AlarmTimerBean from the caller's strings, and hands it to the use case. The use case replies
 * through the ICallback overrides. Only the ble-prefixed successes and the failure paths reach the
 * callback, and each of those destroys the use case afterward. Neither success returns data, so
 * the callback always gets null on success.
 */
package com.tuya.smart.timer.ui.service

import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.api.MicroContext
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.timer.sdk.AbsTimerService
import com.tuya.smart.timer.ui.repository.BleTimerSettingRepository
import com.tuya.smart.timer.usecase.BleTimerSettingUseCase
import com.tuya.smart.timing.api.enums.BleAlarmAction
import com.tuya.smart.timing.api.usecase.ITimerSettingUseCase

class RNBleAlarmSettingService : ITimerSettingUseCase.ICallback {

    private var mUseCase: BleTimerSettingUseCase? = null
    private var mCallBack: RNBleAlarmCallBack? = null
    private val TAG = RNBleAlarmSettingService::class.simpleName

    fun addBleAlarm(
        devId: String,
        groupId: Long,
        category: String,
        time: String,
        dps: String,
        loops: String,
        alias: String,
        isAppPush: Boolean,
        callBack: RNBleAlarmCallBack
    ) {
        // Unlike RNBleAlarmService, the repository takes only the timer service, and devId goes to
        // the use case. The category is passed per call to addNewTimer.
        mCallBack = callBack
        val repository =
            BleTimerSettingRepository(MicroContext.findServiceByInterface(AbsTimerService::class.java.name))
        mUseCase = BleTimerSettingUseCase(repository, this, devId)
        // A new alarm's bean leaves groupId unset. updateBleAlarm sets it from timerId to select
        // the existing timer.
        val bleAlarmBean = AlarmTimerBean()
        bleAlarmBean.time = time
        bleAlarmBean.value = dps
        bleAlarmBean.loops = loops
        bleAlarmBean.aliasName = alias
        bleAlarmBean.setIsAppPush(isAppPush)
        mUseCase?.addNewTimer(category, devId, groupId, bleAlarmBean)
    }

    fun updateBleAlarm(
        devId: String,
        groupId: Long,
        timerId: String,
        time: String,
        dps: String,
        loops: String,
        alias: String,
        isAppPush: Boolean,
        callBack: RNBleAlarmCallBack
    ) {
        mCallBack = callBack
        val repository =
            BleTimerSettingRepository(MicroContext.findServiceByInterface(AbsTimerService::class.java.name))
        mUseCase = BleTimerSettingUseCase(repository, this, devId)
        val bleAlarmBean = AlarmTimerBean()
        // The timerId is stored in groupId, which is separate from the groupId Long passed to
        // updateTimer.
        bleAlarmBean.groupId = timerId
        bleAlarmBean.time = time
        bleAlarmBean.value = dps
        bleAlarmBean.loops = loops
        bleAlarmBean.aliasName = alias
        bleAlarmBean.setIsAppPush(isAppPush)
        mUseCase?.updateTimer(devId, groupId, bleAlarmBean)
    }

    fun onDestroy(){
        mUseCase?.onDestroy()
    }

    /**
     * Plain add and update successes are no-ops. Completion is reported only from the ble-prefixed
     * variants below.
     */
    override fun <D : AlarmTimerBean> addNewTimerSuccess(data: D) {
    }

    override fun <D : AlarmTimerBean> bleAddNewTimerSuccess(data: D) {
        mCallBack?.successful(null)
        mUseCase?.onDestroy()
    }

    override fun <D : AlarmTimerBean> updateSuccess(data: D) {
    }

    override fun <D : AlarmTimerBean> bleUpdateSuccess(data: D) {
        mCallBack?.successful(null)
        mUseCase?.onDestroy()
    }

    /**
     * This uses the same code mapping as RNBleAlarmService: exactly "0" gives ERROR_AGR, and
     * anything else, including null, gives ERROR_CLOUD.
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
        // The message is empty here, whereas RNBleAlarmService sends ERROR_UN_CONNECT_MSG for the
        // same case.
        mCallBack?.fail(RNBleAlarmCallBack.ERROR_UN_CONNECT, "")
        mUseCase?.onDestroy()
    }

    override fun deviceError(
        code: Int,
        msg: String?,
        action: BleAlarmAction,
        devId: String?,
        alarmTimerBean: AlarmTimerBean?
    ) {
        // Code 205112 becomes ERROR_TIME_OUT and others ERROR_DEVICE. A null msg becomes an empty
        // string, not the default messages, and action, devId and alarmTimerBean are unused.
        if (code == 205112) {
            mCallBack?.fail(RNBleAlarmCallBack.ERROR_TIME_OUT, msg ?: "")
        } else {
            mCallBack?.fail(RNBleAlarmCallBack.ERROR_DEVICE, msg ?: "")
        }
        mUseCase?.onDestroy()
    }

    /**
     * These informational callbacks do not report anything or destroy the use case, so an
     * operation stays open until a success or failure arrives.
     */
    override fun deviceIsNull() {
        // 无操作
    }

    override fun deviceNotNull(device: DeviceBean) {
        // 无操作
    }

    override fun <D : AlarmTimerBean> newTimerInfo(data: D) {
        // 无操作
    }

    override fun supportTimerNotice(support: Boolean) {
        // 无操作
    }
}
