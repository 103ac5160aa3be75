/*
 * Activity implementing IOtaUpdateView. onCreate binds the views, picks the mesh or normal
 * presenter from the intent, and starts the firmware and auto-upgrade checks. The presenter then
 * drives the page through the view methods. The last stage it set is kept in mStatus, which
 * decides what the operation button does and whether the bar is indeterminate. The presenter is
 * released in onDestroy.
 */
package com.tuya.smart.panel.newota.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.ota.R;
import com.tuya.smart.panel.newota.presenter.MeshOTAPresenter;
import com.tuya.smart.panel.newota.presenter.OTANormalPresenter;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

/**
 * The firmware upgrade page of a device (route "update_firmware"): checks its firmware on opening
 * and upgrades what the check found; a mesh device (extra "meshId") upgrades through the mesh.
 */
public class OTAUpdateActivity extends BaseActivity implements IOtaUpdateView {
    /**
     * Intent extra keys; devId and meshId are read in onCreate to pick and build the presenter.
     */
    public static final String EXTRA_DEV_ID = "devId";
    public static final String EXTRA_MESH_ID = "meshId";
    public static final String EXTRA_IS_NIGHT = "isNight";

    /**
     * Declared as OTANormalPresenter because MeshOTAPresenter is assigned to it; built in onCreate
     * and released in onDestroy.
     */
    private OTANormalPresenter mPresenter;
    private TextView mSubTitle;
    private TextView mDescription;
    private TextView mTip;
    /** The offer's or the upgrade's notes, below its description. */
    private TextView mBottomText;
    /**
     * Row holding the bar and both side texts, shown and hidden as one unit.
     */
    private View mProgressRow;
    private ProgressBar mProgress;
    private TextView mProgressLeft;
    private TextView mProgressRight;
    /**
     * Its text, visibility and enabled state are all set by the presenter through the view methods
     * below.
     */
    private Button mOperation;
    /**
     * Each click passes the switch's new checked state to the presenter.
     */
    private Switch mAutoUpgrade;
    private TextView mAutoUpgradeDesc;
    /** The upgrade's stage as the presenter last set it: -1 none, 1 upgrading, 2 failed, 3 done,
     * 5 sent or waiting for the device to wake, 7 preparing (election). */
    private int mStatus = -1;

    /**
     * Starts the page without a meshId, so the normal presenter is used; a non-activity context
     * needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void gotoOTAActivity(Context context, String devId, boolean isNight) {
        Intent intent = new Intent(context, OTAUpdateActivity.class);
        intent.putExtra(EXTRA_DEV_ID, devId);
        intent.putExtra(EXTRA_IS_NIGHT, isNight);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, which search it.
        setContentView(R.layout.bleota_activity_ota);
        initToolbar();
        setTitle(getString(R.string.check_firmware_update));
        setDisplayHomeAsUpEnabled();
        mSubTitle = findViewById(R.id.ble_ota_sub_title);
        mDescription = findViewById(R.id.ble_ota_description);
        mTip = findViewById(R.id.ble_ota_tip);
        mBottomText = findViewById(R.id.ble_ota_bottom_text);
        mProgressRow = findViewById(R.id.ble_ota_progress_row);
        mProgress = findViewById(R.id.ble_ota_progress);
        mProgressLeft = findViewById(R.id.ble_ota_progress_left);
        mProgressRight = findViewById(R.id.ble_ota_progress_right);
        mOperation = findViewById(R.id.ble_ota_operation);
        mAutoUpgrade = findViewById(R.id.ble_ota_auto_upgrade);
        mAutoUpgradeDesc = findViewById(R.id.ble_ota_auto_upgrade_desc);
        // mPresenter is assigned further down; the lambda reads it only when clicked.
        mAutoUpgrade.setOnClickListener(v -> mPresenter.modifyAutoUpgradeSwitchState(mAutoUpgrade.isChecked()));
        // While the device is waited for (status 5) the button reads Cancel, and cancels the wait.
        mOperation.setOnClickListener(v -> {
            if (mStatus == 5) {
                mPresenter.cancelUpgrade();
            } else {
                mPresenter.confirm();
            }
        });
        String devId = getIntent().getStringExtra(EXTRA_DEV_ID);
        String meshId = getIntent().getStringExtra(EXTRA_MESH_ID);
        // A missing or empty meshId (TextUtils.isEmpty also covers null) picks the normal
        // presenter.
        mPresenter = TextUtils.isEmpty(meshId) ? new OTANormalPresenter(this, devId, this)
                : new MeshOTAPresenter(this, devId, meshId, this);
        // Both checks need the presenter, so they run only after it is built.
        mPresenter.checkOTAInfo();
        mPresenter.checkForAutoUpgradeSwitchState();
    }

    @Override
    protected String getPageName() {
        return "OTAUpdateActivity";
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void refreshPage() {
        // Refreshing means running the firmware check again.
        mPresenter.checkOTAInfo();
    }

    @Override
    public void hideLoadingView() {
        ProgressUtils.hideLoadingViewInPage();
    }

    @Override
    public void showUpdatingUI() {
        // Only re-enables the button; hideUpdatingUI hides it instead, and setUpdateBtnUnClick
        // disables it.
        mOperation.setEnabled(true);
    }

    @Override
    public void hideUpdatingUI() {
        mOperation.setVisibility(View.GONE);
    }

    @Override
    public void showLatestVersionUI(String tips) {
        mTip.setText(tips);
        mTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLatestVersionUI() {
        mTip.setVisibility(View.GONE);
    }

    @Override
    public void showOperationButton() {
        mOperation.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOperationButton() {
        mOperation.setVisibility(View.GONE);
    }

    @Override
    public void setOperationButtonText(String text) {
        mOperation.setText(text);
    }

    /**
     * Disables the button until showUpdatingUI enables it again.
     */
    @Override
    public void setUpdateBtnUnClick() {
        mOperation.setEnabled(false);
    }

    /**
     * Shows the whole progress row, not only the bar.
     */
    @Override
    public void showProgressBar() {
        mProgressRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        mProgressRow.setVisibility(View.GONE);
    }

    @Override
    public void stopProgressAnim() {
        // Switches the bar to determinate so values from setCurrentProgress are drawn;
        // updateElectionState can make it indeterminate again.
        mProgress.setIndeterminate(false);
    }

    @Override
    public void setCurrentProgress(int progress) {
        mProgress.setProgress(progress);
    }

    @Override
    public void setProgressBarLeftText(boolean show, String text) {
        // The text is set even when hidden, so a later show needs no new text.
        mProgressLeft.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressLeft.setText(text);
    }

    @Override
    public void setProgressBarRightText(boolean show, String text) {
        mProgressRight.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressRight.setText(text);
    }

    /**
     * A failed or finished upgrade says so beside its progress; a failed or reset one offers the
     * upgrade button again.
     */
    @Override
    public void setOTAStatus(int status) {
        // Stored first so the button click and updateElectionState see the newest stage.
        mStatus = status;
        if (status == 2) {
            setProgressBarLeftText(true, getString(R.string.firmware_upgrade_failure));
        } else if (status == 3) {
            setProgressBarLeftText(true, getString(R.string.firmware_upgrade_success));
        } else if (status == -1) {
            hideProgressBar();
        }
        // For example, status 2 shows the failure text and offers the upgrade button, and 3 shows
        // success without touching the button. Statuses 1, 5 and 7 only update mStatus.
        if (status == 2 || status == -1) {
            setOperationButtonText(getString(R.string.ota_upgrade));
            showOperationButton();
        }
    }

    @Override
    public void onStatusChanged(int status) {
        setOTAStatus(status);
    }

    /** While the upgrade is being prepared (status 7) the bar runs without a percentage. */
    @Override
    public void updateElectionState() {
        // Reads mStatus, so it reflects the stage only after setOTAStatus; any stage but 7
        // restores the percentage.
        mProgress.setIndeterminate(mStatus == 7);
    }

    @Override
    public void setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
    }

    @Override
    public void setDescription(String description) {
        mDescription.setText(description);
    }

    @Override
    public void setBottomText(String text) {
        mBottomText.setText(text);
        // Null or empty text hides the notes row.
        mBottomText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setAutoUpgradeDescText(String text) {
        mAutoUpgradeDesc.setText(text);
        // Shown once set, even for empty text.
        mAutoUpgradeDesc.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAutoUpgradeStateAfterChange(boolean open) {
        mAutoUpgrade.setChecked(open);
        // Reflects the state without firing the click listener, which reacts only to user clicks.
        mAutoUpgrade.setVisibility(View.VISIBLE);
    }

    @Override
    public void setShowNotUpdateTip() {
        // mTip is shared with showLatestVersionUI, so whichever call sets it last decides its
        // text.
        mTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNotUpdateTipText(String text) {
        mTip.setText(text);
    }

    @Override
    public void showStatusToast(String text) {
        ToastUtil.shortToast(this, text);
    }

    @Override
    public void showDialog(String title, String message) {
        showDialog(title, message, null);
    }

    @Override
    public void showDialog(String title, String message, BooleanConfirmAndCancelListener listener) {
        // Defaults the button labels to the app's cancel and confirm strings.
        showDialog(title, message, getString(R.string.cancel), getString(R.string.ty_confirm), listener);
    }

    @Override
    public void showDialog(String title, String message, String cancel, String confirm, BooleanConfirmAndCancelListener listener) {
        // The utility receives confirm before cancel, the reverse of this method's parameter
        // order.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, title, message, confirm, cancel, listener);
    }
}
