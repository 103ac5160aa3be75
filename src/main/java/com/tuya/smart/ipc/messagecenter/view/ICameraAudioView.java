/*
 * Implemented by the audio message page and called with the player's results; finishActivity
 * closes the page.
 */
package com.tuya.smart.ipc.messagecenter.view;

import java.util.Map;

/**
 * A camera audio message's page: its play state and the position played ("progress" of
 * "duration", as the player reports them).
 */
public interface ICameraAudioView {
    void updatePlayProgress(Map<String, Long> progress);

    void showAudioPlaying();

    void showAudioPause();

    void finishActivity();
}
