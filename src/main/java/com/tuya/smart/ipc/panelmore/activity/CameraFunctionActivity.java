/*
 * A list settings screen for the basic camera functions that passes row clicks and switch changes
 * to CameraFunctionPresenter. A static helper builds the launching intent with the device id,
 * onCreate creates the presenter with that id, and resume, pause and destroy reach the presenter
 * after the base class.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraFunctionPresenter;

/**
 * The camera's basic settings (route "camera_base_setting"): status light, flip, watermark, night
 * vision and the like; the device comes as "extra_camera_uuid".
 */
public class CameraFunctionActivity extends BaseListActivity {

    private CameraFunctionPresenter mPresenter;

    /**
     * Other screens open this one through this helper, which puts the id under
     * "extra_camera_uuid".
     */
    public static Intent getCameraFunctionActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraFunctionActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so mDevId is read only after the base list activity is set
        // up.
        mPresenter = new CameraFunctionPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_basic_feature_list);
    }

    @Override
    public void onClick(String id) {
        // Clicks and switches go to the presenter by row id; check events are not forwarded here.
        mPresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        mPresenter.onSwitched(id, isOpen);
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
