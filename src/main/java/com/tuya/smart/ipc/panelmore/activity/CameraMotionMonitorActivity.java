/*
 * Hosts the list-based motion and sound detection screen, with rows built and handled by
 * MotionMonitorPresenter. Callers build the launching intent themselves. Row clicks, switch
 * toggles and checks are each forwarded by row id. Resume, pause and destroy reach the presenter
 * after the base class has handled them.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.MotionMonitorPresenter;

/**
 * The camera's motion and sound detection settings (route "camera_motion_monitor"); the device
 * comes as "extra_camera_uuid".
 */
public class CameraMotionMonitorActivity extends BaseListActivity {

    private MotionMonitorPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so the base class's setup has run before mDevId is passed
        // on.
        mPresenter = new MotionMonitorPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_motion_detected_switch_settings);
    }

    @Override
    public void onClick(String id) {
        // All three kinds of row event keep their row id, so one presenter can tell the rows apart
        // whatever the event type.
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
