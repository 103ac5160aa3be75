/*
 * Callback run when the player reports that playback has completed.
 */
package com.tuya.smart.audiospectrum.api;

public interface OnAudioPlayCompletion {
    void onCompletion();
}
