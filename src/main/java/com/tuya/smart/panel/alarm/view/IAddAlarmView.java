/*
 * The presenter pushes data into the editor through update, updateTimeMode and setRepeatShowTime,
 * and reads the user's chosen time back through getHour and getMinute. TIME_MODE tells the editor
 * whether to show a 12-hour or a 24-hour clock.
 */
package com.tuya.smart.panel.alarm.view;

import com.syteno.stencil.bean.AlarmDpBean;

import java.util.List;

/**
 * The alarm editor as its presenter drives it.
 */
public interface IAddAlarmView {
    enum TIME_MODE {
        MODE_12,
        MODE_24
    }

    /** Shows the DPs the alarm sets, each with its chosen value. */
    void update(List<AlarmDpBean> alarmDpBeans);

    /** Whether the device can notify when the alarm runs (shows the notification switch). */
    void onGetIsSupportNotifition(Boolean support);

    void updateTimeMode(TIME_MODE mode);

    /** The title bar's colour, handed on to the option pages. */
    int getTitleSegmentColor();

    int getHour();

    int getMinute();

    /** Shows the repeat days ("1000001": Sunday first). */
    void setRepeatShowTime(String loops);
}
