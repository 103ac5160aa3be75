/*
 * Hosts a list-based parking mode screen, with rows built and handled by
 * CameraParkingModePresenter. The factory puts the device id into the launching intent, and
 * onCreate builds the presenter for it. Row clicks, switch toggles and checks are each forwarded
 * by row id. Resume, pause and destroy reach the presenter after the base class has handled them.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraParkingModePresenter;

/**
 * The camera setting list screen of CameraParkingModePresenter; the device comes as "extra_camera_uuid".
 */
public class CameraParkingModeActivity extends BaseListActivity {

    private CameraParkingModePresenter mPresenter;

    /**
     * The device id is the only extra, so it is all this screen gets from its caller.
     */
    public static Intent getGotoCameraParkingModeActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraParkingModeActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so mDevId is read once the base class's setup has run.
        mPresenter = new CameraParkingModePresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.parking_mode_setting);
    }

    @Override
    public void onClick(String id) {
        // Clicks, toggles and checks all keep their row id, so the presenter alone decides what
        // each row does for each kind of event.
        mPresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        mPresenter.onSwitched(id, isOpen);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        mPresenter.onChecked(id, isChecked);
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
