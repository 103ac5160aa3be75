/*
 * Hosts a doorbell camera's live view and wires two presenters to it, both built in onCreate with
 * the device id from the intent and both released in onDestroy. DoorBellCameraPresenter gets this
 * activity as its view for video, connection states, battery, Wi-Fi, sound, quality, recording
 * time and orientation. ControlBoardPresenter supplies the function buttons that updateUIStatus
 * draws. Offline, loading, failure and sleep all go through showState, so each message replaces
 * the last and they share one button. Full screen is only requested here as an orientation; the
 * new configuration then reaches the presenter through onConfigurationChanged.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.ControlBoardPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellCameraPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IControlBoardView;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.yuv.monitor.YUVMonitorTextureView;
import com.tuya.smart.utils.ToastUtil;

/**
 * A doorbell camera's panel (route "doorbell_camera_panel", the camera as "extra_camera_uuid"; an
 * answered call adds "extra_doorbell_auto_accept"): its live picture with its state (connecting,
 * asleep with a wake button, offline, failed with a retry), battery, Wi-Fi and the recording's
 * time, sound and quality, full screen, and the control board's buttons (talk, record, snapshot,
 * playback, album, motion detection). The settings button opens the camera's settings.
 */
public class DoorBellCameraPanelActivity extends BaseActivity implements IDoorBellCameraView, IControlBoardView {
    private DoorBellCameraPresenter<Object> mPresenter;
    private ControlBoardPresenter mBoardPresenter;
    private YUVMonitorTextureView mMonitor;
    private TextView mStatus;
    private TextView mRetry;
    private TextView mRecordTime;
    private View mToolBar;
    private LinearLayout mFuncs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_doorbell_panel);
        // Null when the extra is absent; the value goes to both presenters and to the settings
        // route.
        String devId = getIntent().getStringExtra(UrlRouterUtils.EXTRA_CAMERA_UUID);
        mMonitor = findViewById(R.id.doorbell_panel_monitor);
        mStatus = findViewById(R.id.doorbell_panel_status);
        mRetry = findViewById(R.id.doorbell_panel_retry);
        mRecordTime = findViewById(R.id.doorbell_panel_record_time);
        mToolBar = findViewById(R.id.doorbell_panel_toolbar);
        mFuncs = findViewById(R.id.doorbell_panel_funcs);
        // The auto-accept flag is false unless an answered call added it.
        mPresenter = new DoorBellCameraPresenter<>(this, devId,
                getIntent().getBooleanExtra("extra_doorbell_auto_accept", false), this);
        // Must be built before the updateUIStatus call below, which reads this presenter's button
        // list.
        mBoardPresenter = new ControlBoardPresenter(this, this, this, devId);
        mPresenter.generateMonitor(mMonitor);
        updateTitle(mPresenter.getDeviceName());
        mPresenter.displayElectricView();
        updateUIStatus();

        mMonitor.setOnClickListener(v -> mPresenter.videoViewClick());
        // The same button reads retry after a failure and wake while asleep; either way a tap goes
        // to doRetry.
        mRetry.setOnClickListener(v -> mPresenter.doRetry());
        findViewById(R.id.doorbell_panel_mute).setOnClickListener(v -> mPresenter.muteClick());
        findViewById(R.id.doorbell_panel_quality).setOnClickListener(v -> {
            // Taps are dropped while the presenter says the quality cannot be switched.
            if (mPresenter.isClickClarity()) {
                mPresenter.monitorQualityShift();
            }
        });
        // Requests the opposite orientation: portrait when the presenter reports full screen,
        // otherwise landscape.
        findViewById(R.id.doorbell_panel_full_screen).setOnClickListener(v -> setRequestedOrientation(
                mPresenter.isAllScreenStatus() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        findViewById(R.id.doorbell_panel_settings).setOnClickListener(v ->
                UrlRouterUtils.gotoActivityWithDevId(this, devId, "camera_panel_more"));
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
        // Both presenters are released after super.onDestroy, the board first.
        mBoardPresenter.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    /**
     * A buttonResId of 0 means no button: noDeviceOnline and startVideoLoading pass 0 and show
     * text only, while showNoPreviewUI passes the retry label and showWirelessWake the wake label.
     * The status text always becomes visible.
     */
    private void showState(String text, int buttonResId) {
        mStatus.setVisibility(View.VISIBLE);
        mStatus.setText(text);
        mRetry.setVisibility(buttonResId == 0 ? View.GONE : View.VISIBLE);
        if (buttonResId != 0) {
            mRetry.setText(buttonResId);
        }
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.shortToast(this, resId);
    }

    @Override
    public void showToast(String text) {
        ToastUtil.shortToast(this, text);
    }

    @Override
    public void updateTitle(String name) {
        ((TextView) findViewById(R.id.doorbell_panel_title)).setText(name);
    }

    @Override
    public void noDeviceOnline() {
        showState(getString(R.string.ipc_multi_camera_offline), 0);
    }

    @Override
    public void startVideoLoading(int state, String text) {
        showState(text, 0);
    }

    @Override
    public void showPreviewUI() {
        // Hides both the message and its button so nothing covers the picture; removeWakeUpLayout
        // reuses this.
        mStatus.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
    }

    @Override
    public void showNoPreviewUI(String text) {
        showState(text, R.string.ipc_panel_monitor_retry);
    }

    @Override
    public void showWirelessWake() {
        showState(getString(R.string.ipc_doorbell_asleep), R.string.ipc_doorbell_wake);
    }

    @Override
    public void removeWakeUpLayout() {
        showPreviewUI();
    }

    @Override
    public void enableWirlessAwakeSucc() {
        // After a successful wake, the presenter is told to connect.
        mPresenter.connect();
    }

    @Override
    public void showElectricView(int textResId, String value, int iconResId) {
        TextView electric = findViewById(R.id.doorbell_panel_electric);
        electric.setVisibility(View.VISIBLE);
        // Label and value are joined by a space and trimmed, so an empty value leaves just the
        // label with no trailing space.
        electric.setText((getString(textResId) + " " + value).trim());
        // The icon goes on the left; the 0 for each other side means no drawable there.
        electric.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
    }

    @Override
    public void hideElectricView() {
        findViewById(R.id.doorbell_panel_electric).setVisibility(View.GONE);
    }

    @Override
    public void updateWifiSignal(String signal) {
        ((TextView) findViewById(R.id.doorbell_panel_wifi)).setText(signal == null ? "" : getString(R.string.ipc_doorbell_wifi, signal));
    }

    @Override
    public void setBtTalkbackStatus(int status) {
        // the talk button is the control board's: it follows the talk's result itself
    }

    @Override
    public void setBtMuteStatus(int mode) {
        ((TextView) findViewById(R.id.doorbell_panel_mute)).setText(mode == 2 ? R.string.ipc_doorbell_sound_off : R.string.ipc_doorbell_sound_on);
    }

    @Override
    public void updateMonitorQualityBt(Boolean isHigh) {
        ((TextView) findViewById(R.id.doorbell_panel_quality)).setText(Boolean.TRUE.equals(isHigh) ? R.string.ipc_doorbell_hd : R.string.ipc_doorbell_sd);
    }

    @Override
    public void startRecordRefresh() {
        mRecordTime.setVisibility(View.VISIBLE);
        // Cleared so a previous recording's time does not show before the first updateRecordTime.
        mRecordTime.setText("");
    }

    @Override
    public void updateRecordTime(String time) {
        mRecordTime.setText(time);
    }

    @Override
    public void stopRecordRefresh() {
        mRecordTime.setVisibility(View.GONE);
    }

    @Override
    public void fullScreen() {
        // The toolbar is left to screenToolBarShow here; portraitScreen restores it.
        findViewById(R.id.doorbell_panel_portrait).setVisibility(View.GONE);
        mFuncs.setVisibility(View.GONE);
        // Changing the height on the existing params takes effect only after requestLayout.
        mMonitor.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        mMonitor.requestLayout();
    }

    @Override
    public void portraitScreen() {
        findViewById(R.id.doorbell_panel_portrait).setVisibility(View.VISIBLE);
        mFuncs.setVisibility(View.VISIBLE);
        // Restored because screenToolBarShow may have hidden it during full screen.
        mToolBar.setVisibility(View.VISIBLE);
        // Back to the fixed monitor height, the same dimension the playback screen uses.
        mMonitor.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.doorbell_panel_monitor_height);
        mMonitor.requestLayout();
    }

    @Override
    public void screenToolBarShow(boolean show) {
        mToolBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isScreenOperatorVisible() {
        // Answers from the toolbar's visibility, which only screenToolBarShow and portraitScreen
        // change.
        return mToolBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void versionCheckSuccCallback(UpgradeInfoBean upgradeInfoBean) {
        // Shows only a fixed toast; nothing from the upgrade info is displayed.
        showToast(R.string.ipc_doorbell_firmware_update);
    }

    @Override
    public void gotoDoorBellCameraPlaybackActivity() {
        // The playback screen gets the presenter's device id, and the request code is the
        // presenter's constant.
        startActivityForResult(new Intent(this, DoorBellCameraPlaybackActivity.class)
                        .putExtra(UrlRouterUtils.EXTRA_CAMERA_UUID, mPresenter.getDeviceId()),
                DoorBellCameraPresenter.REQUEST_CAMERA_PLAYBACK);
    }

    /** The control board's buttons drawn again: a greyed one does not react, a selected one shows so. */
    @Override
    public void updateUIStatus() {
        // Cleared first so that repeated redraws do not stack the buttons.
        mFuncs.removeAllViews();
        for (ControlFuncBean bean : mBoardPresenter.getDataPreviewList()) {
            TextView button = new TextView(this);
            button.setText(bean.getNameResId());
            // Padding is in pixels, not dp, so it looks smaller on denser screens.
            button.setPadding(16, 24, 16, 24);
            // UN_ENABLE disables the button and SELECT marks it selected; the color state list
            // gives each state its own look.
            button.setEnabled(bean.getStatus() != ControlFuncBean.STATUS.UN_ENABLE);
            button.setSelected(bean.getStatus() == ControlFuncBean.STATUS.SELECT);
            button.setTextColor(getResources().getColorStateList(R.color.doorbell_panel_func_text));
            // Each lambda captures its own bean, so a click sends that button's id.
            button.setOnClickListener(v -> mBoardPresenter.onFuncClick(bean.getId()));
            // Zero width with weight 1 splits the row evenly; for example, four buttons each get a
            // quarter of it.
            mFuncs.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void gotoMonitionMonitorActivity(String devId) {
        UrlRouterUtils.gotoActivityWithDevId(this, devId, "camera_motion_monitor");
    }

    @Override
    public void gotoPhotosActivity(String devId) {
        UrlRouterUtils.gotoLocalVideoPhoto(this, devId, CameraUIThemeUtils.getCurrentThemeId());
    }
}
