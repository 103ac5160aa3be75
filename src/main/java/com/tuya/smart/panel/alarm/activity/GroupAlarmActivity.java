/*
 * Group alarm list that swaps in GroupAlarmPresenter, taking the group id from "extra_group_id" (0
 * when absent) plus the fields the parent has already read.
 */
package com.tuya.smart.panel.alarm.activity;

import com.tuya.smart.panel.alarm.presenter.GroupAlarmPresenter;

/**
 * A group's alarms (the "groupAlarm" route).
 */
public class GroupAlarmActivity extends NewDpAlarmActivity {
    @Override
    protected void initPresenter() {
        long groupId = getIntent().getLongExtra("extra_group_id", 0L);
        mAlarmPresenter = new GroupAlarmPresenter(this, this, mGwId, mDevId, groupId, mAlarmDpBeanList);
    }
}
