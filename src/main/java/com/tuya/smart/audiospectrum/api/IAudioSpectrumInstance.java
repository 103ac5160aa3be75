/*
 * Declares the controls and accessors a caller uses to drive one looping audio file and to reach
 * its Visualizer and MediaPlayer.
 */
package com.tuya.smart.audiospectrum.api;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

public interface IAudioSpectrumInstance {

    String getPath();

    Visualizer getAudioVisualizer();

    MediaPlayer getMediaPlayer();

    /**
     * In the implementation, these control methods throw IllegalAccessException once release has
     * run.
     */
    void play() throws IllegalAccessException;

    void pause() throws IllegalAccessException;

    void resume() throws IllegalStateException, IllegalAccessException;

    void stop() throws IllegalAccessException;

    void release();

    void setListener(OnAudioSpectrumData onAudioSpectrumData, OnAudioPlayFailing onAudioPlayFailing, OnAudioPlayCompletion onAudioPlayCompletion);
}
