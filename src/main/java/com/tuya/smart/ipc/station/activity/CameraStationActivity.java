/*
 * Builds a settings list for one base station from state it asks the presenter for at start, then
 * rebuilds that list whenever the presenter reports a change (online state, siren, camera list).
 * Taps on the storage row open the storage screen, and taps on camera rows go back to the
 * presenter, which later calls gotoCameraPanelMoreActivity. The presenter is made in onCreate and
 * released in onDestroy.
 */
package com.tuya.smart.ipc.station.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.bean.SubDeviceCoverBean;
import com.tuya.smart.ipc.station.contract.CameraStationContract;
import com.tuya.smart.ipc.station.presenter.CameraStationPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A base station's panel (route "ipc_base_station"): whether the station is online, its siren,
 * its storage and its cameras; a camera opens its settings.
 */
public class CameraStationActivity extends BaseListActivity implements CameraStationContract.ICameraStationView {

    /**
     * Row ids of the fixed rows. Camera rows use the camera's devId as their id, so onClick treats
     * any id that is not one of these as a camera.
     */
    private static final String STATUS = "status";
    private static final String SIREN = "siren";
    private static final String STORAGE = "storage";

    private CameraStationPresenter mPresenter;
    /**
     * The list is kept here so that showRows can rebuild every row after any single change.
     */
    private final List<DeviceBean> mCameras = new ArrayList<>();
    private boolean mOnline;
    private boolean mSirenOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class has already finished the activity, no presenter is made; onDestroy's
        // null check covers that case.
        if (isFinishing()) {
            return;
        }
        mPresenter = new CameraStationPresenter(this, mDevId, this);
        updateTitle(mPresenter.getDeviceName());
        // The first values are read synchronously; later changes arrive through setStationOnline
        // and updateAlertSirenState.
        mOnline = mPresenter.isDeviceOnline();
        mSirenOpen = mPresenter.isOpenAlertSiren();
        showRows();
    }

    @Override
    public String getActivityTitle() {
        // Empty because the station's name goes into the custom title view through updateTitle
        // once the presenter exists.
        return "";
    }

    /**
     * Writes the name straight into the list layout's title view rather than into the action bar.
     */
    @Override
    public void updateTitle(String name) {
        ((TextView) findViewById(R.id.camera_setting_list_title)).setText(name);
    }

    @Override
    public void setStationOnline(boolean online) {
        mOnline = online;
        showRows();
    }

    @Override
    public void showDeviceList(List<DeviceBean> devices) {
        // Clearing first makes each call replace the cameras, so repeated reports never duplicate
        // rows.
        mCameras.clear();
        mCameras.addAll(devices);
        showRows();
    }

    @Override
    public void showError() {
        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    /** The covers of the station's cameras are not shown in the rows. */
    @Override
    public void updateSubDeviceCover(ArrayList<SubDeviceCoverBean> covers) {
    }

    @Override
    public void updateAlertSirenState(boolean open) {
        mSirenOpen = open;
        showRows();
    }

    @Override
    public void gotoCameraPanelMoreActivity(String devId) {
        UrlRouterUtils.gotoActivityWithDevId(this, devId, "camera_panel_more");
    }

    @Override
    public void onClick(String id) {
        if (STORAGE.equals(id)) {
            UrlRouterUtils.gotoCameraStationStorageActivity(this, mDevId);
        } else if (!STATUS.equals(id)) {
            mPresenter.gotoSubCameraPanelMoreActivity(id);
        }
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        // Only the siren row is a switch; other switch ids are ignored.
        if (SIREN.equals(id)) {
            mPresenter.requestAlertSiren(isOpen);
        }
    }

    /**
     * Rebuilds every row in a fixed order: status (first), siren if supported, storage (last of
     * the group), then one row per camera. For example, an online station with a siren and two
     * cameras gives five rows: status, siren, storage, camera 1, camera 2.
     */
    private void showRows() {
        List<IDisplayableItem> rows = new ArrayList<>();
        rows.add(DelegateUtil.generateCheckClickItem(STATUS, getString(R.string.ipc_station_status),
                getString(mOnline ? R.string.ipc_station_online : R.string.ipc_station_offline),
                NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, false));
        // Support is asked of the presenter on every rebuild, so the siren row appears and
        // disappears with it.
        if (mPresenter.isSupportAlertSiren()) {
            rows.add(DelegateUtil.generateSwitchItem(SIREN, getString(R.string.ipc_station_siren),
                    NormaItem.LOCATE.MIDDLE, mSirenOpen));
        }
        rows.add(DelegateUtil.generateCheckClickItem(STORAGE, getString(R.string.ipc_station_storage), "",
                NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, true));
        for (DeviceBean camera : mCameras) {
            rows.add(DelegateUtil.generateCheckClickItem(camera.getDevId(), camera.getName(), "",
                    NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        }
        updateSettingList(rows);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null when onCreate returned early.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
