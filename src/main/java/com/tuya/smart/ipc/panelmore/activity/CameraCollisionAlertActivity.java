/*
 * A list settings screen for collision alerts that passes clicks, switches and checks to
 * CameraCollisionAlertPresenter. A static helper builds the launching intent with the device id,
 * onCreate creates the presenter with that id, and resume, pause and destroy go to the presenter
 * after the base class. Unlike the sensitivity screens, all three row events are forwarded, so
 * rows of any kind are handled by the presenter.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraCollisionAlertPresenter;

/**
 * The camera setting list screen of CameraCollisionAlertPresenter; the device comes as "extra_camera_uuid".
 */
public class CameraCollisionAlertActivity extends BaseListActivity {

    private CameraCollisionAlertPresenter mPresenter;

    /**
     * The device id travels as "extra_camera_uuid", the key the class comment gives.
     */
    public static Intent getGotoCameraCollisionAlertActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraCollisionAlertActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only after super.onCreate, so the presenter gets mDevId once the base list
        // activity has set it up.
        mPresenter = new CameraCollisionAlertPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_collision_alarm);
    }

    @Override
    public void onClick(String id) {
        // Every row event is passed on unchanged by its row id; this screen filters nothing.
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
        // Each lifecycle step reaches the presenter after the base class's own step.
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
