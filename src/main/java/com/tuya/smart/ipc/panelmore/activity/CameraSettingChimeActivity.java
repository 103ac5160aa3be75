/*
 * The presenter fills the rows and handles taps and slider moves by row id. When it calls
 * showChimeRuntimDialog, a NumberPicker dialog offers whole seconds from 1 to 10, and save sends
 * the picked value back through setRuntimeValue. mRuntimeDialog holds the last dialog shown, so
 * that hideChimeRuntimeDialog can dismiss it.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.NumberPicker;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraSettingChimePresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingBellChimeView;

/**
 * The doorbell's chime settings (route "camera_bell_settings"): chime type, ring tone, the digital
 * chime's ringing time.
 */
public class CameraSettingChimeActivity extends BaseListActivity implements ICameraSettingBellChimeView {

    private CameraSettingChimePresenter mPresenter;
    /**
     * The dialog most recently shown, or null if none has been shown yet. Only
     * hideChimeRuntimeDialog reads it.
     */
    private AlertDialog mRuntimeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraSettingChimePresenter(this, mDevId, this);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_panel_setting_chime);
    }

    @Override
    public void showChimeRuntimDialog() {
        NumberPicker seconds = new NumberPicker(this);
        seconds.setMinValue(1);
        seconds.setMaxValue(10);
        // The stored run time is clamped into the picker's 1 to 10 range: 0 shows as 1, 15 shows
        // as 10, and 4 stays 4.
        seconds.setValue(Math.max(1, Math.min(10, mPresenter.getChimeRunTime())));
        // Only the positive button sends a value; cancel has no listener and just closes the
        // dialog. Every call builds a new dialog, and the field keeps only the latest one.
        mRuntimeDialog = new AlertDialog.Builder(this).setTitle(R.string.ipc_digital_chime_time).setView(seconds)
                .setPositiveButton(R.string.save, (d, w) -> mPresenter.setRuntimeValue(seconds.getValue()))
                .setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public void hideChimeRuntimeDialog() {
        // Does nothing if no dialog was ever shown.
        if (mRuntimeDialog != null) {
            mRuntimeDialog.dismiss();
        }
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onProgressChanged(String id, int progress) {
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
