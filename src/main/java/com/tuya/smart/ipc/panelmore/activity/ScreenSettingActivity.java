/*
 * A list screen for screen settings built around a ScreenSettingPresenter created in onCreate. It
 * overrides no row handlers, so taps, switches and checks never reach the presenter from here. The
 * screen only passes on resume, pause and destroy, after the base class's own handling.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.ScreenSettingPresenter;

/**
 * The camera setting list screen of ScreenSettingPresenter; the device comes as "extra_camera_uuid".
 */
public class ScreenSettingActivity extends BaseListActivity {

    private ScreenSettingPresenter mPresenter;

    /**
     * Despite its name, this only builds the intent; starting it is up to the caller.
     */
    public static Intent gotoScreenSettingActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, ScreenSettingActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate has run. The lifecycle methods below assume it is set.
        mPresenter = new ScreenSettingPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_setting_screen_set);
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
        // Teardown reaches the presenter after the base class's own onDestroy.
        mPresenter.onDestroy();
    }
}
