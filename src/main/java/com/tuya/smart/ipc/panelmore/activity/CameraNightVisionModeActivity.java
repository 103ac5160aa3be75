/*
 * Hosts a list-based night vision mode screen, with rows built and handled by
 * CameraNightVisionModePresenter. The factory puts the device id into the intent, and onCreate
 * builds the presenter for that device. A check on any row is forwarded with the row's id. Resume,
 * pause and destroy reach the presenter after the base class has handled them.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraNightVisionModePresenter;

/**
 * The camera setting list screen of CameraNightVisionModePresenter; the device comes as "extra_camera_uuid".
 */
public class CameraNightVisionModeActivity extends BaseListActivity {

    private CameraNightVisionModePresenter mPresenter;

    /**
     * Only the device id goes into the intent; nothing else is passed to this screen.
     */
    public static Intent getCameraNightVisionModeActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraNightVisionModeActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once the base onCreate has returned, so mDevId is read after the base class's
        // setup.
        mPresenter = new CameraNightVisionModePresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_nightvision_mode);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The row id and state are forwarded unchanged; the presenter maps the id to a night
        // vision mode.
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
