/*
 * Bluetooth variant of the alarm add/edit screen that installs a BleAddAlarmPresenter with the
 * task name from the intent and, for single-device timers, asks whether notifications are
 * supported.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;

import com.tuya.smart.panel.alarm.presenter.BleAddAlarmPresenter;

/**
 * 描述: 蓝牙定时器添加
 **/
public class BleAlarmSettingActivity extends NewDpAlarmSettingActivity {

    private static final String TAG = "BleAlarmSettingActivity";
    private String mTaskName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initPresenter() {
        mTaskName = getIntent().getStringExtra("extro_task_name");
        mAddAlarmPresenter = new BleAddAlarmPresenter(this, this, mAlarmTimerWrapperBean, mTaskName);
        // The presenter must be built first. The notification check runs only when there is a
        // wrapper bean whose group id is 0, so group timers skip it.
        if (mAlarmTimerWrapperBean != null && mAlarmTimerWrapperBean.getGroupId() == 0) {
            mAddAlarmPresenter.getIsSupportNotification(mAlarmTimerWrapperBean.getDevId());
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
