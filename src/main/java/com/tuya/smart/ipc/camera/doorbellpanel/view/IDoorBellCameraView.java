/*
 * Called back by the live panel's presenter; each method updates one part of the screen.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/**
 * The doorbell camera's live panel: its picture's state (connecting, playing, failed, asleep,
 * offline), the talk, sound and quality buttons, the battery and Wi-Fi, the recording's time,
 * full screen and the way to its playback.
 */
public interface IDoorBellCameraView {
    void showLoading();

    void hideLoading();

    void showToast(int resId);

    void showToast(String text);

    void updateTitle(String name);

    void noDeviceOnline();

    void startVideoLoading(int state, String text);

    void showPreviewUI();

    void showNoPreviewUI(String text);

    /** The doorbell asleep: a tap wakes it. */
    void showWirelessWake();

    void removeWakeUpLayout();

    void enableWirlessAwakeSucc();

    /**
     * The text, value and icon make up the battery line, and hideElectricView removes it.
     */
    void showElectricView(int textResId, String value, int iconResId);

    void hideElectricView();

    /** null when the signal could not be read. */
    void updateWifiSignal(String signal);

    /** 1 not talking, 2 talking. */
    void setBtTalkbackStatus(int status);

    /** 1 sound on, 2 muted. */
    void setBtMuteStatus(int mode);

    void updateMonitorQualityBt(Boolean isHigh);

    /**
     * startRecordRefresh and stopRecordRefresh bracket a recording, and updateRecordTime shows its
     * elapsed time in between.
     */
    void startRecordRefresh();

    void updateRecordTime(String time);

    void stopRecordRefresh();

    void fullScreen();

    void portraitScreen();

    void screenToolBarShow(boolean show);

    boolean isScreenOperatorVisible();

    /**
     * Receives the upgrade info once a version check succeeds.
     */
    void versionCheckSuccCallback(UpgradeInfoBean upgradeInfoBean);

    void gotoDoorBellCameraPlaybackActivity();
}
