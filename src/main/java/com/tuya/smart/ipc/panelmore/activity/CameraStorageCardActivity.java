/*
 * Shows the camera's storage card settings as a list and acts as the IStorageCardView that a
 * StoragePresenter drives. Creation builds the presenter and asks it at once whether a card is
 * present. Its answers come back through the show methods: a reused no-card dialog, short toasts
 * for timeout, error and low space, or a format question that formats only on OK. Row clicks,
 * switches and checks go to the presenter by id, and it follows resume, pause and destroy.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.StoragePresenter;
import com.tuya.smart.ipc.panelmore.view.IStorageCardView;

/**
 * The camera's SD card settings (route "camera_storage"): its rows, and the card's state (none,
 * error, full, unformatted) told as it comes; formatting asks first.
 */
public class CameraStorageCardActivity extends BaseListActivity implements IStorageCardView {

    /**
     * Protected, like initPresenter, so a subclass can change how the presenter is built. Every
     * handler below assumes it is already set.
     */
    protected StoragePresenter mStoragePresenter;
    /**
     * Built on first need and then kept, so showing it again reuses one dialog instead of stacking
     * new ones.
     */
    private AlertDialog mNoneDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    protected void initPresenter() {
        mStoragePresenter = new StoragePresenter(this, this, mDevId);
        // The card check is requested as soon as the presenter exists, before the first onResume
        // reaches it.
        mStoragePresenter.requestIsExistSDcard();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_sdcard_settings);
    }

    @Override
    public void onClick(String id) {
        mStoragePresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        mStoragePresenter.onSwitch(id, isOpen);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        mStoragePresenter.onChecked(id, isChecked);
    }

    private void tell(int text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSDCardNoneDialog() {
        // Only the first call builds the dialog; its OK button just closes it.
        if (mNoneDialog == null) {
            mNoneDialog = new AlertDialog.Builder(this).setMessage(R.string.ipc_sdcard_none)
                    .setPositiveButton(android.R.string.ok, null).create();
        }
        mNoneDialog.show();
    }

    @Override
    public void dismissSDCardNoneDialog() {
        // Nothing to close when the dialog was never built.
        if (mNoneDialog != null) {
            mNoneDialog.dismiss();
        }
    }

    @Override
    public void confirmSDCardFormatDialog() {
        // A new dialog each time. Formatting starts only from OK; Cancel or dismissing the dialog
        // leaves the card untouched.
        new AlertDialog.Builder(this).setMessage(R.string.ipc_sdcard_format)
                .setPositiveButton(android.R.string.ok, (d, w) -> mStoragePresenter.formatSDcard())
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void showTimeOutDialog() {
        // A timeout is reported with the same text as a card error.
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
        // Reaching the format state only asks the user; it never formats by itself.
        confirmSDCardFormatDialog();
    }

    @Override
    public void showRecycleView() {
        // This class only ever makes the list visible; nothing here hides it.
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStoragePresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mStoragePresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mStoragePresenter.onDestroy();
    }
}
