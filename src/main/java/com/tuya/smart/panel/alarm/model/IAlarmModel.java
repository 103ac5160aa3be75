/*
 * Every method returns void: a presenter calls one and hears the outcome later on its handler,
 * never as a return value. refreshData loads for a gateway id, and modifyTimer applies the given
 * status.
 */
package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.model.IModel;

/**
 * The data behind an alarm list: loads the timers, and deletes or switches one. Each answers its
 * presenter through the presenter's handler.
 */
public interface IAlarmModel extends IModel {
    void refreshData(String gwId);

    void syncData();

    void deleteTimer(AlarmTimerBean alarmTimerBean);

    void modifyTimer(AlarmTimerBean alarmTimerBean, int status);
}
