/*
 * Drives a doorbell camera's live preview: a view is generated, the camera is connected and its
 * monitor played. Talk, mute, clarity, recording time, wireless wake, Wi-Fi signal and battery sit
 * on top of that. The presenter forwards resume, pause and destroy.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

/** The doorbell camera's live panel model; its results come to the presenter's handler. */
public interface IDoorBellCameraPanelModel {
    String getDevId();

    String getDeviceName();

    String getProductId();

    boolean isShare();

    boolean inOnline();

    boolean isConnect();

    boolean isInitCamera();

    int getSdkProvider();

    int getsdkProvider();

    void generateCameraView(Object view);

    void connectIPC();

    void disconnectIPC();

    void playMonitor();

    void stopPlayMonitor();

    void setVideoClarity();

    void getVideoClarity();

    int getVideoNum();

    void mute();

    /**
     * Void like getVideoClarity: the value is not returned here but reported afterwards.
     */
    void getMuteValue();

    void setUnMuteValue();

    boolean isMuting();

    int callMode();

    boolean isTalkBacking();

    void startTalkBack();

    void stopTalkBack();

    boolean isRecording();

    void stopVideoRecord(int videoRecord);

    void addRecordTimeCount();

    String getCurrentRecordTime();

    void stopRecordTime();

    boolean isSupportWirelessWake();

    boolean isWirelessWake();

    void enableWirelessWake();

    void requestWifiSignal();

    boolean isSupportElectric();

    Object getElectricValue();

    int getElectricModelValue();

    void onResume();

    void onPause();

    void onDestroy();
}
