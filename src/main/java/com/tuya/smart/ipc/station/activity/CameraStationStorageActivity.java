/*
 * Lists the storages a station has as check rows, using two presenters. The manage presenter
 * reports which storages exist and which one is in use. The select presenter switches storage when
 * a row is ticked and reports the new one. Every report only updates a field and then redraws the
 * whole list, so the list stays right whatever order the answers arrive in.
 */
package com.tuya.smart.ipc.station.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageSelectContract;
import com.tuya.smart.ipc.station.contract.CameraStationStorageContract;
import com.tuya.smart.ipc.station.presenter.CameraStationStorageManagePresenter;
import com.tuya.smart.ipc.station.presenter.CameraStationStorageSelectPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A base station's storage (route "camera_station_storage"): one row for each storage the
 * station has, the one it records to ticked; ticking another has the station switch to it; the
 * storage in use is managed on its own screen.
 */
public class CameraStationStorageActivity extends BaseListActivity implements
        CameraStationStorageContract.ICameraStationStorageView,
        CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectView {

    private CameraStationStorageManagePresenter mManagePresenter;
    private CameraStationStorageSelectPresenter mSelectPresenter;
    /**
     * Bitmask of the storages the station has; -1 until reported, and while it is not positive no
     * rows are shown.
     */
    private int mStorageType = -1;
    /**
     * The dp value of the storage in use; -1 until reported.
     */
    private int mCurStorage = -1;
    private static final String MANAGE = "manage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mManagePresenter = new CameraStationStorageManagePresenter(this, mDevId, this);
        mSelectPresenter = new CameraStationStorageSelectPresenter(this, mDevId, this);
        // Both requests run together, and each answer redraws the list on its own.
        mManagePresenter.getStationStorageInfo();
        mManagePresenter.getCurStationStorage();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_station_storage);
    }

    @Override
    public void updateStorageView(int storageType) {
        mStorageType = storageType;
        showStorages();
    }

    @Override
    public void updateStorageShow(int curStorage) {
        mCurStorage = curStorage;
        showStorages();
    }

    @Override
    public void updateView(StationStorageMode mode) {
        // A successful switch ticks the new storage; it is stored as its dp value, the same form
        // as updateStorageShow.
        mCurStorage = mode.getDpValue();
        showStorages();
    }

    @Override
    public void showError() {
        Toast.makeText(this, R.string.fail, Toast.LENGTH_SHORT).show();
        // Redrawing after a failure puts the tick back on mCurStorage, undoing the tick the user
        // just made.
        showStorages();
    }

    @Override
    public void onClick(String id) {
        if (MANAGE.equals(id)) {
            // Opens the storage in use. mCurStorage is passed as that screen's storage type, which
            // the manage row's condition keeps to a known storage.
            gotoActivity(CameraStationDeviceStorageActivity.getIntent(this, mDevId, mCurStorage));
        }
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // Unticking is ignored. Check-row ids are enum names, so valueOf maps the id back to its
        // mode.
        if (isChecked) {
            mSelectPresenter.setStorageMode(StationStorageMode.valueOf(id));
        }
    }

    private void showStorages() {
        List<IDisplayableItem> rows = new ArrayList<>();
        // Each mode whose dp value shares a bit with mStorageType gets a row, ticked when it
        // equals mCurStorage. For example, a storageType of 3 lists the modes whose values are 1
        // and 2, and a curStorage of 2 ticks the second.
        if (mStorageType > 0) {
            for (StationStorageMode mode : StationStorageMode.values()) {
                if ((mStorageType & mode.getDpValue()) != 0) {
                    rows.add(DelegateUtil.generateCheckItem(mode.name(), getString(title(mode)),
                            NormaItem.LOCATE.MIDDLE, mode.getDpValue() == mCurStorage));
                }
            }
            // The manage row appears only when the storage in use is known and is one the station
            // has.
            if (mCurStorage > 0 && (mStorageType & mCurStorage) != 0) {
                rows.add(DelegateUtil.generateCheckClickItem(MANAGE, getString(R.string.ipc_station_storage_manage), "",
                        NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, true));
            }
        }
        updateSettingList(rows);
    }

    private static int title(StationStorageMode mode) {
        // Every mode other than SD_CARD is titled as a hard disk.
        return mode == StationStorageMode.SD_CARD ? R.string.ipc_station_storage_sd : R.string.ipc_station_storage_hdd;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter is released only if onCreate made it.
        if (mManagePresenter != null) {
            mManagePresenter.onDestroy();
        }
        if (mSelectPresenter != null) {
            mSelectPresenter.onDestroy();
        }
    }
}
