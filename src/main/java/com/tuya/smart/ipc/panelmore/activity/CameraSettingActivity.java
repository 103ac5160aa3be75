/*
 * The presenter builds the settings rows and handles taps and switches by row id. Each time the
 * list is shown, startRVExposure is also handed the RecyclerView. The presenter can close the
 * screen through exit with a result code, and a back press is reported to it before the normal
 * back handling runs.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraSettingPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingView;

import java.util.List;

/**
 * The camera's settings list (route "camera_panel_more"): name and room, basic and advanced
 * settings, storage, sharing, firmware, feedback and removal, each row opening its screen; the
 * device comes as "extra_camera_uuid".
 */
public class CameraSettingActivity extends BaseListActivity implements ICameraSettingView {

    private CameraSettingPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraSettingPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_list_title);
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> list) {
        // The base class shows the rows first, and then the presenter gets mRecyclerView. The null
        // check covers a list pushed while mPresenter is still unset.
        super.updateSettingList(list);
        if (mPresenter != null) {
            mPresenter.startRVExposure(mRecyclerView);
        }
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        mPresenter.onSwitch(id, isOpen);
    }

    @Override
    public void exit(int resultCode) {
        // The result is set before finish, so the opening screen receives this code.
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        // exitNormal is called before super.onBackPressed, while the activity is still open.
        mPresenter.exitNormal(this);
        super.onBackPressed();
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
