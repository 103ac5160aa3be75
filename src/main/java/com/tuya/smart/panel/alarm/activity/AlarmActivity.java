/*
 * Reuses the DP alarm list page but swaps in AlarmPresenter, built from the gateway, device, task
 * name and DP list that the parent's onCreate reads first.
 */
package com.tuya.smart.panel.alarm.activity;

import com.tuya.smart.panel.alarm.presenter.AlarmPresenter;

/**
 * A device's plain timers (the "alarm" route: no task name, so all its timers).
 */
public class AlarmActivity extends NewDpAlarmActivity {
    @Override
    protected void initPresenter() {
        mAlarmPresenter = new AlarmPresenter(this, this, mGwId, mDevId, mTaskName, mAlarmDpBeanList);
    }
}
