/*
 * Callback through which captured spectrum frames reach a listener.
 */
package com.tuya.smart.audiospectrum.api;

public interface OnAudioSpectrumData {
    /**
     * One FFT frame captured from the playing audio.
     */
    void onFftDataCapture(byte[] fft);
}
