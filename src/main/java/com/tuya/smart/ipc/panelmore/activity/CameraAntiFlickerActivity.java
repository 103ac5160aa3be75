/*
 * A list settings screen that hands all of its work to CameraAntiFlickerPresenter. A static helper
 * builds the launching intent with the device id. onCreate creates the presenter with that id,
 * check events go to the presenter, and resume, pause and destroy are passed on after the base
 * class has run its own step.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraAntiFlickerPresenter;

/**
 * The camera setting list screen of CameraAntiFlickerPresenter; the device comes as "extra_camera_uuid".
 */
public class CameraAntiFlickerActivity extends BaseListActivity {

    private CameraAntiFlickerPresenter mPresenter;

    /**
     * Puts the id under "extra_camera_uuid", the key this screen's class comment names for the
     * device.
     */
    public static Intent getGotoAntiFlickerActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraAntiFlickerActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the base list activity is set up before the presenter
        // receives this activity and mDevId.
        mPresenter = new CameraAntiFlickerPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_anti_flicker);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // Only check events are forwarded; this screen passes on no clicks or switches.
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after the base call; onPause and onDestroy follow the same order, so the
        // presenter always acts after the activity's own lifecycle step.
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
