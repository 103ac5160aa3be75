/*
 * Bluetooth variant of the new data-point alarm screen that only swaps in a BleAlarmPresenter and
 * otherwise keeps NewDpAlarmActivity's behaviour.
 */
package com.tuya.smart.panel.alarm.activity;

import android.app.Dialog;
import android.os.Bundle;

import com.tuya.smart.panel.alarm.presenter.BleAlarmPresenter;

/**
 * 描述: 蓝牙定时器
 **/
public class BleAlarmActivity extends NewDpAlarmActivity {

    private static final String TAG = "BleAlarmActivity";
    private Dialog mReconnectDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initPresenter() {
        // A missing group id defaults to 0. The presenter also gets the inherited device id, task
        // name and data-point list, which must already be set when this hook runs.
        long groupId = getIntent().getLongExtra("extra_group_id", 0L);
        mAlarmPresenter = new BleAlarmPresenter(this, this, mDevId, mTaskName, groupId, mAlarmDpBeanList);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
