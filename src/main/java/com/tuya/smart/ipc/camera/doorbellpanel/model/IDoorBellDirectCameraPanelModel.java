/*
 * Runs a doorbell call's session. A monitor view is generated, the device is connected or kept
 * connected, its picture and sound are played, and talk is started or stopped. It also covers the
 * bound lock's open request and its supported variants, and the doorbell's own locks. The SDK's
 * session status and speaker echo are fed in from outside.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import com.tuya.smart.ipc.camera.doorbellpanel.bean.CameraLockBean;

import java.nio.ByteBuffer;
import java.util.List;

/** A doorbell's call panel model; its results come to the presenter's handler. */
public interface IDoorBellDirectCameraPanelModel {
    String getDevId();

    String getDeviceName();

    String getProductId();

    String getUUID();

    boolean inOnline();

    boolean isShare();

    boolean isConnect();

    boolean isInitCamera();

    int getSdkProvider();

    void generateMonitor(Object view);

    void connect();

    void disconnect();

    void keepConnect(boolean isConnect);

    void startPlay();

    void stopPlay();

    boolean isPlaying();

    void startTalk();

    void stopTalk();

    boolean isTalking();

    void startPlaySound();

    void stopPlaySound();

    /** The P2P session's speaker echo and status, as the camera SDK reports them. */
    void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate);

    void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus);

    void getBindList();

    void openDoorRequest(String secret);

    boolean isSupportRemoteUnlockRequest();

    void sendRemoteUnlockCloseRequest();

    boolean isSupportRemoteUnlockResult();

    boolean isSupportRemoteUnlockMonitor();

    boolean isSupportRemoteUnlockBluetooth();

    void accessLockSupport();

    /**
     * The beans the lock list shows; changeLockStatus takes one of their DP codes.
     */
    List<CameraLockBean> getLockModel();

    void changeLockStatus(String dpCode, boolean isOpen);

    void onResume();

    void onPause();

    void onDestroy();
}
