/*
 * Hosts the list-based ONVIF settings screen driven by CameraOnVifPresenter. As an
 * ICameraOnVifView, the screen can also open other screens for a result on the presenter's behalf.
 * Row clicks and switch toggles are forwarded by row id. Whenever a launched screen returns,
 * whatever its request or result code, the presenter reloads its data. Resume, pause and destroy
 * reach the presenter after the base class.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraOnVifPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraOnVifView;

/**
 * The camera's ONVIF settings: the switch, the password and the IP mode.
 */
public class CameraOnVifActivity extends BaseListActivity implements ICameraOnVifView {

    private CameraOnVifPresenter mPresenter;

    public static Intent cameraOnVifActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraOnVifActivity.class);
        intent.putExtra(EXTRA_CAMERA_UUID, devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so the base class's setup has run before mDevId is passed
        // on.
        mPresenter = new CameraOnVifPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_onvif);
    }

    @Override
    public void gotoActivityWithResult(Intent intent, int requestCode) {
        // The screen is started from this activity so that its result comes back to
        // onActivityResult below.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter refreshes on every return, cancelled ones included, without checking
        // requestCode or resultCode.
        mPresenter.refreshData();
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        // The presenter's method is named onSwitch, not onSwitched.
        mPresenter.onSwitch(id, isOpen);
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
