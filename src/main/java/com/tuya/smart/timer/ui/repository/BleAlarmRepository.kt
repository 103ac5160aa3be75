/*
 * A NewDpTimerRepository that fills its two BLE hooks by forwarding to the timer service: the UTC
 * timer list query and the BLE manager. The constructor arguments pass unchanged to the parent.
 */
package com.tuya.smart.timer.ui.repository

import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.timer.sdk.AbsTimerService
import com.tuya.smart.timing.api.bean.BleTimerUTCBean
import com.tuya.smart.timing.api.callback.ISyteNoResultCallback

class BleAlarmRepository(
    mService: AbsTimerService,
    mTaskName: String?,
    mDevId: String,
    mGroupId: Long
) : NewDpTimerRepository(mService, mTaskName, mDevId, mGroupId) {
    override fun getUTCTimerList(
        devId: String,
        timerIds: List<String>?,
        callback: ISyteNoResultCallback<BleTimerUTCBean>
    ) {
        // timerIds may be null and is handed on as is; results arrive only through the callback.
        mService.getUTCTimerList(devId, timerIds, callback)
    }

    override fun getBleManager(): ITuyaBleManager {
        return mService.getBleManager()
    }


}
