package com.tuya.smart.panel.alarm.view;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.List;

/**
 * An alarm list screen as its presenter drives it.
 */
public interface IAlarmListView {
    /** Shows these alarms in place of the list. */
    void update(List<AlarmTimerBean> alarms);

    /** Removes the deleted alarm's row. */
    void delete(AlarmTimerBean alarm);

    /** Shows the alarm's switch as its status now stands. */
    void updateListSwitchButton(AlarmTimerBean alarm);

    /** The title bar's colour, handed on to the pages the list opens. */
    int getTitleColorSegment();
}
