/*
 * Two ways of answering are mixed here. The notification check is an Observable the caller
 * subscribes to, while addTimer and editTimer return nothing and answer later through the
 * presenter's handler.
 */
package com.tuya.smart.panel.alarm.model;

import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.tuya.smart.android.mvp.model.IModel;

import io.reactivex.Observable;

/**
 * The data behind the alarm editor: whether the device can notify when an alarm runs, and adding
 * or changing an alarm (answered through the presenter's handler).
 */
public interface IAlarmSettingModel extends IModel {
    Observable<Boolean> getIsSupportNotifition(String devId);

    void addTimer(AlarmTimerWrapperBean alarmTimerWrapperBean);

    void editTimer(AlarmTimerWrapperBean alarmTimerWrapperBean);
}
