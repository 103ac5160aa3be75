/*
 * Defines what an alarm-list presenter must do: load, sync, delete or toggle timers, open the
 * add/edit screen with or without an existing timer, and wrap a timer for that screen.
 */
package com.tuya.smart.panel.alarm.presenter;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

/**
 * 定时功能以及群组相关闹钟
 */

public interface IAlarmPresenter {
    void onDestroy();

    void refreshData();

    void deleteTimer(AlarmTimerBean data);

    void modifyTimer(AlarmTimerBean data, int state);

    void syncData();

    void gotoAddAlarmActivity();

    void gotoAddAlarmActivity(AlarmTimerBean item);

    AlarmTimerWrapperBean getAlarmTimerWrapperBean(AlarmTimerBean data);

    void onAlarmLongClick(AlarmTimerBean data);
}
