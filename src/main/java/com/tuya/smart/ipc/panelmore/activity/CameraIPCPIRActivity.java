/*
 * Hosts a list-based settings screen whose rows are built and handled by CameraIPCPIRPresenter.
 * The static factory puts the device id into the launching intent, and onCreate builds the
 * presenter for that device. Every switch toggle or slider move on a row is passed on by row id.
 * Resume, pause and destroy reach the presenter only after the base class has handled each of
 * them.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraIPCPIRPresenter;

/**
 * The camera setting list screen of CameraIPCPIRPresenter; the device comes as "extra_camera_uuid".
 */
public class CameraIPCPIRActivity extends BaseListActivity {

    private CameraIPCPIRPresenter mPresenter;

    /**
     * Only the device id goes into the intent, so the presenter can read nothing else from the
     * launch.
     */
    public static Intent getGotoIPCPIRActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraIPCPIRActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so the base class's own setup has run before mDevId is
        // handed to the presenter.
        mPresenter = new CameraIPCPIRPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_pir_set);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        // The row id and new state are forwarded unchanged; the presenter decides what each row's
        // switch means.
        mPresenter.onSwitched(id, isOpen);
    }

    @Override
    public void onProgressChanged(String id, int progress) {
        // Slider moves go through the same way, keyed by the row id that produced them.
        mPresenter.onProgressChanged(id, progress);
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
