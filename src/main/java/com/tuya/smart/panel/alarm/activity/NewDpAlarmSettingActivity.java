/*
 * DP alarm editor using NewDpAddAlarmPresenter; for a device alarm, marked by a group id of 0, it
 * also asks the presenter whether that device supports notifications.
 */
package com.tuya.smart.panel.alarm.activity;

import com.tuya.smart.panel.alarm.presenter.NewDpAddAlarmPresenter;

/**
 * The editor of a DP alarm (opened from the DP alarm list).
 */
public class NewDpAlarmSettingActivity extends AlarmSettingActivity {
    @Override
    protected void initPresenter() {
        mAddAlarmPresenter = new NewDpAddAlarmPresenter(this, this, mAlarmTimerWrapperBean, getIntent().getStringExtra("extro_task_name"));
        if (mAlarmTimerWrapperBean.getGroupId() == 0) {
            mAddAlarmPresenter.getIsSupportNotification(mAlarmTimerWrapperBean.getDevId());
        }
    }
}
