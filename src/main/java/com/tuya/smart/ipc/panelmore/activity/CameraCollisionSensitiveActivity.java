/*
 * A list settings screen for collision sensitivity, driven by CameraCollisionSensitivePresenter. A
 * static helper puts the device id into the launching intent, onCreate builds the presenter with
 * it, check events are passed on, and resume, pause and destroy reach the presenter after the base
 * class.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;

/**
 * The camera setting list screen of CameraCollisionSensitivePresenter; the device comes as "extra_camera_uuid".
 */
public class CameraCollisionSensitiveActivity extends BaseListActivity {

    /**
     * No import names this presenter, so it comes from the activity package.
     */
    private CameraCollisionSensitivePresenter mPresenter;

    public static Intent getCameraCollisionSensitiveActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraCollisionSensitiveActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so mDevId is read once the base list activity is ready.
        mPresenter = new CameraCollisionSensitivePresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.parking_collision_event_sensitivity);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // Only check events reach the presenter, as suits a choice among sensitivity levels.
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The base class runs first in each lifecycle step, then the presenter.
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
