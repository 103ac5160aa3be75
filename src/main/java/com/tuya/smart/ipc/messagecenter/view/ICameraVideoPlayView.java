/*
 * Implemented by the video message page; the presenter calls it with the player's results and the
 * download's results.
 */
package com.tuya.smart.ipc.messagecenter.view;

import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController;

import java.util.Map;

/**
 * A camera video message's page: playing, its play state and position, its download and
 * deletion.
 */
public interface ICameraVideoPlayView {
    /** The camera's player is ready: the page starts its video. */
    void startPlay();

    void updatePlayProgress(Map<String, Long> progress);

    /**
     * Uses the control bar's own PLAY and PAUSE states.
     */
    void updatePlayStateView(VideoPlayerController.VideoPlayState state);

    void finishPlay();

    void showToast(int resId);

    void showDownloadDialog();

    /**
     * Download progress as an int, one call per player report.
     */
    void showDownloadProgress(int progress);

    void hideDownloadDialog();

    void finishActivity();
}
