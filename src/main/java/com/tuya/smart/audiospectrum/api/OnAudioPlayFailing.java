/*
 * Error callback whose boolean result is handed back to MediaPlayer as the error listener's return
 * value.
 */
package com.tuya.smart.audiospectrum.api;

public interface OnAudioPlayFailing {
    boolean onError(int what, int extra);
}
