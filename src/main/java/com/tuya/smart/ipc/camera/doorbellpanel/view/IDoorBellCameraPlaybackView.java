/*
 * Called back by the playback presenter to show the day and its pieces, the loading and playback
 * states, and the mute and screen controls.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.view;

import java.util.List;

/**
 * The doorbell's playback of its SD card: the chosen day, its recorded pieces, the picture's state,
 * the sound, full screen, and formatting a card that needs it.
 */
public interface IDoorBellCameraPlaybackView {
    void updateDayText(String day);

    void startVideoLoading(int state, int textResId);

    /** The day's pieces (the camera SDK's time pieces), the latest first. */
    void updatePlaybackTimeList(List pieces);

    void showPlaybackUI();

    /**
     * retry says whether the no-playback state offers a retry.
     */
    void showNoplaybackUI(String text, boolean retry);

    void showFormatSDCardDialog();

    void showPlaybackStart();

    void showPlaybackOver();

    /** 1 sound on, 2 muted. */
    void setBtMuteStatus(int mode);

    void fullScreen();

    void portraitScreen();

    void screenToolBarShow(boolean show);

    /**
     * Lets the presenter toggle the toolbar by first asking whether it is shown.
     */
    boolean isScreenOperatorVisible();
}
