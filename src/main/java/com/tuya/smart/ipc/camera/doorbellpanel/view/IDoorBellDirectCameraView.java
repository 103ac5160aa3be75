/*
 * Implemented by DoorBellDirectCameraActivity. Its presenter calls these as the session connects,
 * plays and talks, and as the locks load.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.view;

import com.tuya.smart.ipc.camera.doorbellpanel.bean.CameraLockBean;

import java.util.List;

/**
 * A doorbell's call panel: its picture's state, answering (talk) and the speaker, the door lock
 * bound to it with its slide to unlock, and the locks the doorbell itself opens.
 */
public interface IDoorBellDirectCameraView {
    void showLoading();

    void hideLoading();

    void showToast(int resId);

    /**
     * The text is shown as the status and retry stays hidden.
     */
    void showCameraInfoConnect(String text);

    void showCameraInfoFailed();

    /** The picture plays; accepted: the call was answered on this phone. */
    void showCameraPlayView(boolean accepted);

    void setCameraViewRotateAngle(int rotateAngle);

    /** Talking (the call answered), or the talk failed. */
    void showSpeakView(boolean isSpeak);

    /** Whether the speaker's last switch worked. */
    void showSpeakerOpera(boolean success);

    /** A door lock is bound to the doorbell: its open button shows. */
    void showDoorLock();

    /**
     * Swaps the open button for the slide; showResetSlideUnlockView returns a finished slide to
     * its start.
     */
    void showSlideUnlockView();

    void showResetSlideUnlockView();

    /** The open request ended: the open button shows again. */
    void showAcceptOpenView();

    void showSupportLocks(List<CameraLockBean> locks);

    /**
     * position indexes the list last given to showSupportLocks.
     */
    void updateSupportLock(int position);
}
