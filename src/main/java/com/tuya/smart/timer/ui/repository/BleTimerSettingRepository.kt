/*
 * An open TimerSettingRepository that answers the UTC timer list and BLE manager requests by
 * forwarding them straight to the timer service, so subclasses can build on it.
 */
package com.tuya.smart.timer.ui.repository

import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.timer.sdk.AbsTimerService
import com.tuya.smart.timing.api.bean.BleTimerUTCBean
import com.tuya.smart.timing.api.callback.ISyteNoResultCallback

open class BleTimerSettingRepository(mService: AbsTimerService) : TimerSettingRepository(mService) {
    override fun getUTCTimerList(
        devId: String,
        timerIds: List<String>?,
        callback: ISyteNoResultCallback<BleTimerUTCBean>
    ) {
        mService.getUTCTimerList(devId, timerIds, callback)
    }

    override fun getBleManager(): ITuyaBleManager {
        return mService.getBleManager()
    }

}
