/*
 * A list screen for ringtone settings whose rows and logic live in a RingToneSettingPresenter
 * built in onCreate. Row taps are its only input, forwarded by row id. Resume, pause and destroy
 * reach the presenter after the base class has handled each.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.RingToneSettingPresenter;

/**
 * The camera setting list screen of RingToneSettingPresenter; the device comes as "extra_camera_uuid".
 */
public class RingToneSettingActivity extends BaseListActivity {

    private RingToneSettingPresenter mPresenter;

    /**
     * Despite its name, this only builds and returns the intent; the caller must start it.
     */
    public static Intent gotoRingToneSettingActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, RingToneSettingActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exists once super.onCreate has returned. The handlers use it without checking.
        mPresenter = new RingToneSettingPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_setting_ringtone_set);
    }

    @Override
    public void onClick(String id) {
        // Taps are the only row input this screen forwards; switches and checks are not overridden
        // here.
        mPresenter.onClick(id);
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
