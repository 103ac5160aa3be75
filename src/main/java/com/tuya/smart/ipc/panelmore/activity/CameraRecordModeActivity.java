/*
 * A list screen whose rows are filled by CameraRecordModePresenter. Taps, switches and checks all
 * funnel into the presenter's single onOperate call, which receives the row id, the kind of action
 * as ICameraFunc.OPERATE_TYPE and a boolean value. Resume, pause and destroy are forwarded after
 * the base class has run its own step.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraRecordModePresenter;

/**
 * The SD card's recording mode (continuous, on events, by plan); the plan opens its own screen.
 */
public class CameraRecordModeActivity extends BaseListActivity {

    private CameraRecordModePresenter mPresenter;

    /**
     * The device id is stored under the base class's EXTRA_CAMERA_UUID constant rather than a
     * literal key.
     */
    public static Intent gotoCameraRecordModeActivity(String devId, Context context) {
        Intent intent = new Intent(context, CameraRecordModeActivity.class);
        intent.putExtra(EXTRA_CAMERA_UUID, devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraRecordModePresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_sdcard_record_mode_settings);
    }

    @Override
    public void onClick(String id) {
        // A tap carries no on/off state, so false fills the value slot. Only switches and checks
        // pass a real value.
        mPresenter.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        mPresenter.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        mPresenter.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
