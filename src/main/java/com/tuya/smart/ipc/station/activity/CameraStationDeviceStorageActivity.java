/*
 * Shows one storage of a station, chosen by the storage type passed in the intent. The presenter
 * is started on a check for the storage and drives the screen from then on: it fills in the rows
 * with the capacity, and it shows or hides the "no card" dialog and the error toasts. Formatting
 * runs only after the user confirms it in a dialog, while unmounting runs straight away.
 */
package com.tuya.smart.ipc.station.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageContract;
import com.tuya.smart.ipc.station.presenter.CameraStationDeviceStoragePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One storage of a base station: its capacity, with formatting (asked first) and unmounting;
 * the card's state (none, fault, full, unformatted) is told as it comes.
 */
public class CameraStationDeviceStorageActivity extends BaseListActivity implements
        CameraStationDeviceStorageContract.ICameraStationDeviceStorageView {

    /**
     * Intent extra with the storage type that the presenter works on.
     */
    private static final String EXTRA_STORAGE_TYPE = "storage_type";

    private CameraStationDeviceStoragePresenter mPresenter;
    private AlertDialog mNoneDialog;

    /**
     * Builds the intent for this screen; the station id goes under the base class's camera-uuid
     * key, where BaseListActivity reads mDevId.
     */
    public static Intent getIntent(Context context, String stationId, int storageType) {
        return new Intent(context, CameraStationDeviceStorageActivity.class)
                .putExtra(BaseCameraActivity.EXTRA_CAMERA_UUID, stationId)
                .putExtra(EXTRA_STORAGE_TYPE, storageType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is missing, the storage type falls back to 1.
        mPresenter = new CameraStationDeviceStoragePresenter(this, mDevId, this,
                getIntent().getIntExtra(EXTRA_STORAGE_TYPE, 1));
        // Starts the presenter's check for the storage; the rows appear only once
        // updateStorageView is called back.
        mPresenter.isStorageExit();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_sdcard_settings);
    }

    @Override
    public void updateStorageView(CameraSDInfoBean bean) {
        List<IDisplayableItem> rows = new ArrayList<>();
        // The capacity row shows the bean's total-space text as it is and cannot be tapped.
        rows.add(DelegateUtil.generateCheckClickItem("total", getString(R.string.ipc_sdcard_capacity_total),
                bean.getTotalSpace(), NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, false));
        rows.add(DelegateUtil.generateCheckClickItem("format", getString(R.string.ipc_sdcard_format), "",
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        // The unmount row is added only when the presenter reports support for it, so its click
        // branch is reached only then.
        if (mPresenter.isSupportUmountSDCard()) {
            rows.add(DelegateUtil.generateCheckClickItem("umount", getString(R.string.ipc_station_sd_umount), "",
                NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, true));
        }
        updateSettingList(rows);
    }

    @Override
    public void onClick(String id) {
        if ("format".equals(id)) {
            showSDCardFormat();
        } else if ("umount".equals(id)) {
            mPresenter.umountSDCard();
        }
    }

    /**
     * Shows a short toast with the given string resource.
     */
    private void tell(int text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSDCardNoneDialog() {
        // The dialog is built once and reused, so repeated reports show the same dialog instead of
        // stacking new ones.
        if (mNoneDialog == null) {
            mNoneDialog = new AlertDialog.Builder(this).setMessage(R.string.ipc_sdcard_none)
                    .setPositiveButton(android.R.string.ok, null).create();
        }
        mNoneDialog.show();
    }

    @Override
    public void dismissSDCardNoneDialog() {
        // Nothing to dismiss if the dialog was never shown.
        if (mNoneDialog != null) {
            mNoneDialog.dismiss();
        }
    }

    @Override
    public void showTimeOutDialog() {
        // A timeout and a card error show the same message.
        tell(R.string.ipc_sdcard_error);
    }

    @Override
    public void showSDCardErrorDialog() {
        tell(R.string.ipc_sdcard_error);
    }

    @Override
    public void showSDCardMerroylessDialog() {
        tell(R.string.ipc_sdcard_capacity_residue);
    }

    @Override
    public void showSDCardFormat() {
        // The presenter formats only when OK is pressed; Cancel just closes the dialog.
        new AlertDialog.Builder(this).setMessage(R.string.ipc_sdcard_format)
                .setPositiveButton(android.R.string.ok, (d, w) -> mPresenter.formatSDcard())
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
