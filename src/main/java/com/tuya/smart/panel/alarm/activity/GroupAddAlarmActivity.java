/*
 * The same editor as AlarmSettingActivity, except that initPresenter builds a
 * GroupAddAlarmPresenter from the same bean and task-name extra.
 */
package com.tuya.smart.panel.alarm.activity;

import com.tuya.smart.panel.alarm.presenter.GroupAddAlarmPresenter;

/**
 * The editor of a group's alarm.
 */
public class GroupAddAlarmActivity extends AlarmSettingActivity {
    @Override
    protected void initPresenter() {
        mAddAlarmPresenter = new GroupAddAlarmPresenter(this, this, mAlarmTimerWrapperBean, getIntent().getStringExtra("extro_task_name"));
    }
}
