/*
 * Shows whether a camera's hotspot is on as a one- or two-row settings list, and starts or joins
 * it through CameraAPPresenter. onCreate asks the presenter for the state. Each ICameraAPView
 * state callback goes into showState, which stores the state in mOn and rebuilds the whole list.
 * onClick reads mOn to choose between joining, which sends an empty name and password, and a
 * dialog that collects both to turn the hotspot on. Start and stop results set the row straight
 * from the result and do not ask the camera again.
 */
package com.tuya.smart.ipc.ap.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.ap.presenter.CameraAPPresenter;
import com.tuya.smart.ipc.ap.view.ICameraAPView;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's AP mode (route "camera_ap_panel"): whether its own hotspot is on; off, the button
 * turns it on with the name and password given; on, it leads the phone to join it.
 */
public class CameraAPActivity extends BaseListActivity implements ICameraAPView {

    /**
     * Id of the button row; onClick ignores every other id, so the state row does nothing when
     * tapped.
     */
    private static final String ACTION = "ap_action";

    private CameraAPPresenter mPresenter;
    /** The hotspot's state as the camera told it: null unknown. */
    private Boolean mOn;
    private String mSsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mDevId is the base list activity's field. No rows exist until a presenter callback
        // reaches showState, the only place that calls updateSettingList.
        mPresenter = new CameraAPPresenter(this, mDevId, this);
        mPresenter.checkAPModel();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_ap_mode);
    }

    private void showState(Boolean on) {
        mOn = on;
        List<IDisplayableItem> rows = new ArrayList<>();
        rows.add(DelegateUtil.generateCheckClickItem("ap_state", getString(R.string.ipc_ap_state),
                getString(on == null ? R.string.ipc_ap_state_unknown : on ? R.string.ipc_ap_on : R.string.ipc_ap_off),
                NormaItem.LOCATE.SINGLE, CheckClickItem.CHECK_STATUS.NONE, false));
        // An unknown state gets no button: true shows the join label and false the turn-on label.
        if (on != null) {
            rows.add(DelegateUtil.generateButtonItem(ACTION, getString(on ? R.string.ipc_ap_join : R.string.ipc_ap_turn_on)));
        }
        updateSettingList(rows);
    }

    @Override
    public void onClick(String id) {
        // The null check also guards the unboxing of mOn in the next branch.
        if (!ACTION.equals(id) || mOn == null) {
            return;
        }
        if (mOn) {
            mPresenter.apmodelAction("", "");
            return;
        }
        EditText name = new EditText(this);
        // Prefilled with the name kept by showDeviceUnAPModel; the password field always starts
        // empty.
        name.setText(mSsid);
        EditText password = new EditText(this);
        // The password variation applies only together with the text class, and it masks the typed
        // characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(name);
        fields.addView(password);
        // Confirm reads both fields when it is pressed, not when the dialog is built; cancel only
        // dismisses.
        new AlertDialog.Builder(this).setTitle(R.string.ipc_ap_name_and_password).setView(fields)
                .setPositiveButton(R.string.ty_confirm, (d, w) ->
                        mPresenter.apmodelAction(name.getText().toString(), password.getText().toString()))
                .setNegativeButton(R.string.ty_cancel, null).show();
    }

    @Override
    public void showDeviceAPModel() {
        showState(true);
    }

    @Override
    public void showDeviceUnAPModel(String ssid) {
        mSsid = ssid;
        showState(false);
    }

    @Override
    public void showUnDeviceStatus() {
        showState(null);
    }

    @Override
    public void showAPSyncTimeDialog(String ssid, String pwd) {
        // Confirm passes the given name and password on unchanged; cancel only hides the loading
        // indicator and leaves the mode as it was.
        new AlertDialog.Builder(this).setMessage(R.string.ipc_ap_sync_time)
                .setPositiveButton(R.string.ty_confirm, (d, w) -> mPresenter.enableAPModel(1, ssid, pwd))
                .setNegativeButton(R.string.ty_cancel, (d, w) -> hideLoading()).show();
    }

    @Override
    public void showStartDeviceAPModelSuccess() {
        showToast(R.string.ipc_ap_start_success);
        // The row is set from this result alone; the two fail callbacks show a toast and leave the
        // row as it was.
        showState(true);
    }

    @Override
    public void showStartDeviceAPModelFail() {
        showToast(R.string.ipc_ap_start_fail);
    }

    @Override
    public void showStopDeviceAPModelSuccess() {
        showToast(R.string.ipc_ap_stop_success);
        showState(false);
    }

    @Override
    public void showStopDeviceAPModelFail() {
        showToast(R.string.ipc_ap_stop_fail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
