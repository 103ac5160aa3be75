/*
 * Alarm list page for data-point timers. It supplies the repository for the inherited list logic.
 * On add or edit, it wraps the chosen timer and opens the setting page through UrlRouter.
 * BleAlarmActivity extends it and replaces both steps.
 */
package com.tuya.smart.timer.ui.activity

import android.os.Bundle
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.timer.sdk.AbsTimerService
import com.tuya.smart.timer.ui.TimerRouter.ACTIVITY_TIMER_SETTING
import com.tuya.smart.timer.ui.repository.NewDpTimerRepository
import com.tuya.smart.timing.api.usecase.ITimerUseCase

open class NewDpTimerActivity : TimerActivity() {

    override fun getRepository(): ITimerUseCase.IRepository<AlarmTimerBean> {
        val service = MicroContext.findServiceByInterface<AbsTimerService>(AbsTimerService::class.java.name)
        return NewDpTimerRepository(service, mTaskName, mDevId, mGroupId)
    }

    override fun startSettingTimer(timerInfo: AlarmTimerBean?) {
        if (mViewModel == null) {
            return
        }
        val bundle = Bundle()
        val alarmTimerWrapperBean = mViewModel!!.getAlarmTimerWrapperBean(timerInfo).also {
            it.groupId = mGroupId
            // A nonzero group id replaces the device id, so group 42 sends devId "42". With group
            // 0, the wrapper keeps whatever devId getAlarmTimerWrapperBean set.
            if (mGroupId != 0L) {
                it.devId = mGroupId.toString()
            }
        }
        bundle.putParcelable("GWTIMER", alarmTimerWrapperBean)
        bundle.putAll(intent.extras)
        // Request code 2 for a new timer, when timerInfo is null, and 1 for an edit.
        val requestCode = if (timerInfo == null) 2 else 1
        UrlRouter.execute(UrlRouter.makeBuilder(this, ACTIVITY_TIMER_SETTING, bundle, requestCode))
    }
}
