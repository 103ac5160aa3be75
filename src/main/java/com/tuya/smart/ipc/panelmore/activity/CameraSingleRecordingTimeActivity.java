/*
 * A list screen whose rows come from CameraSingleRecordingTimePresenter. Checks are the only event
 * it handles, passed on by row id. Resume, pause and destroy go to the presenter after the base
 * class's own step, and taps and switches are left to BaseListActivity.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;

/**
 * The camera setting list screen of CameraSingleRecordingTimePresenter; the device comes as "extra_camera_uuid".
 */
public class CameraSingleRecordingTimeActivity extends BaseListActivity {

    private CameraSingleRecordingTimePresenter mPresenter;

    public static Intent getCameraSingleRecordingTimeActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraSingleRecordingTimeActivity.class);
        // The device id is stored under the literal key "extra_camera_uuid". A null id is stored
        // as null.
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created after super.onCreate and takes mDevId from the base class.
        mPresenter = new CameraSingleRecordingTimePresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_single_recording_time);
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
