/*
 * A list screen whose rows live in a CameraTalkModePresenter built for the device in onCreate.
 * Clicks, switch changes and checked rows are forwarded by row id. Of the lifecycle, the presenter
 * is told only of destroy; resume and pause are not passed on.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraTalkModePresenter;

/**
 * The camera setting list screen of CameraTalkModePresenter; the device comes as "extra_camera_uuid".
 */
public class CameraTalkModeActivity extends BaseListActivity {

    private CameraTalkModePresenter mPresenter;

    /**
     * Returns the intent with the id attached; the caller starts it.
     */
    public static Intent getCameraTalkModeActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraTalkModeActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exists only once super.onCreate has run, and the handlers use it without checking for
        // null.
        mPresenter = new CameraTalkModePresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_basic_talkmode_txt);
    }

    @Override
    public void onClick(String id) {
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

    /**
     * The only lifecycle step the presenter hears about, coming after the base class's own
     * teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
