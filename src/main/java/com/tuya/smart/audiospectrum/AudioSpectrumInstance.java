/*
 * Plays an audio URI in a loop through a MediaPlayer and attaches a Visualizer to the player's
 * audio session, so each FFT capture is passed to a client callback. The constructor does all the
 * setup: it may create a silent helper player, then creates, starts and wires the main player, so
 * playback begins as soon as an instance exists. play, pause, resume and stop keep the
 * Visualizer's enabled flag in step with playback. release tears both players down, and after it
 * the control methods throw IllegalAccessException.
 */
package com.tuya.smart.audiospectrum;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;

import java.io.IOException;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.audiospectrum.api.IAudioSpectrumInstance;
import com.tuya.smart.audiospectrum.api.OnAudioPlayCompletion;
import com.tuya.smart.audiospectrum.api.OnAudioPlayFailing;
import com.tuya.smart.audiospectrum.api.OnAudioSpectrumData;
import com.tuya.smart.audiospectrum.utils.TunnelPlayerWorkaround;

public class AudioSpectrumInstance implements IAudioSpectrumInstance {

    private static final String TAG = "AudioSpectrumInstance";

    private final Context mContext;
    private final String mAudioPath;

    private MediaPlayer mPlayer;
    /**
     * Stays null when the path is null, and that null is still passed to MediaPlayer.create.
     */
    private Uri mAudioUri;

    /**
     * May stay null, or be only partly configured, if creating or setting it up throws in init, so
     * every use checks for null.
     */
    private Visualizer mVisualizer;

    /**
     * Created only when TunnelPlayerWorkaround reports tunnel decoding as enabled; it is held for
     * the instance's lifetime and is stopped and released only in cleanup.
     */
    private MediaPlayer mSilentPlayer;

    /**
     * The three listener fields are read inside the player and Visualizer callbacks, set together
     * by setListener and cleared by cleanup; each is checked for null before use.
     */
    private OnAudioPlayFailing mOnAudioPlayFailing;

    private OnAudioSpectrumData mOnAudioSpectrumData;

    private OnAudioPlayCompletion mOnAudioPlayCompletion;

    public AudioSpectrumInstance(Context context, String audioPath) {
        mContext = context;
        mAudioPath = audioPath;
        if (audioPath != null) {
            mAudioUri = Uri.parse(mAudioPath);
        }
        // Runs before init, so any silent player exists before the main player is created.
        initTunnelPlayerWorkaround();
        init();
    }

    private void initTunnelPlayerWorkaround() {
        boolean enabled = TunnelPlayerWorkaround.isTunnelDecodeEnabled(mContext);
        if (enabled) {
            mSilentPlayer = TunnelPlayerWorkaround.createSilentMediaPlayer(mContext);
        }
    }

    private void init() {
        mPlayer = MediaPlayer.create(mContext, mAudioUri);
        // A null player makes the constructor throw, so no instance is ever returned without a
        // player.
        if (mPlayer == null) {
            throw new NullPointerException("Cannot link to null MediaPlayer");
        }
        mPlayer.setLooping(true);
        mPlayer.start();
        // Visualizer failures are logged and swallowed, so playback goes on without spectrum data.
        try {
            mVisualizer = new Visualizer(mPlayer.getAudioSessionId());
            // getCaptureSizeRange returns {min, max}, so index 1 picks the largest capture size
            // and gives the most FFT bins per callback.
            mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
                // Waveform capture is requested as well, but this callback ignores its data.
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                    // The field is read at each capture, so a listener set later through
                    // setListener takes effect without registering again.
                    if (mOnAudioSpectrumData != null) {
                        mOnAudioSpectrumData.onFftDataCapture(fft);
                    }
                }
            };

            // Captures at the fastest rate the platform allows; the two booleans request waveform
            // and FFT data.
            mVisualizer.setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate(), true, true);
            mVisualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
            mVisualizer.setEnabled(true);
        } catch (RuntimeException e) {
            L.e(TAG, e.getMessage(), e);
        }

        // Only logs; returning false leaves the info unhandled.
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            L.e(TAG, "player onInfo, what: " + what + ", extra: " + extra);
            return false;
        });
        // Passes the client's answer back to MediaPlayer; when it is false, or no listener is set,
        // MediaPlayer goes on to call the completion listener.
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            L.e(TAG, "player onError, what: " + what + ", extra: " + extra);
            if (mOnAudioPlayFailing != null) {
                return mOnAudioPlayFailing.onError(what, extra);
            }
            return false;
        });

        // Notifies the client first, then disables the Visualizer, so captures stop until play or
        // resume enables it again.
        mPlayer.setOnCompletionListener(mp -> {
            L.e(TAG, "player OnCompletion");
            if (mOnAudioPlayCompletion != null) {
                mOnAudioPlayCompletion.onCompletion();
            }

            try {
                if (mVisualizer != null && mVisualizer.getEnabled()) {
                    int ret = mVisualizer.setEnabled(false);
                    if (ret != Visualizer.SUCCESS) {
                        L.e(TAG, "disable visualizer failed when OnCompletion.");
                    }
                }
            } catch (IllegalStateException e) {
                L.e(TAG, e.getMessage(), e);
            }

        });
    }

    /**
     * The Visualizer is released only while the player still exists, so a second call skips it.
     * Nulling mPlayer is what makes the control methods throw afterwards. Dropping the listeners
     * stops any later callback from reaching the client.
     */
    private void cleanup() {
        if (mPlayer != null) {
            if (mVisualizer != null) {
                mVisualizer.release();
            }
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (mSilentPlayer != null) {
            mSilentPlayer.stop();
            mSilentPlayer.release();
            mSilentPlayer = null;
        }

        mOnAudioPlayFailing = null;
        mOnAudioSpectrumData = null;
        mOnAudioPlayCompletion = null;
    }


    @Override
    public String getPath() {
        return mAudioPath;
    }

    @Override
    public Visualizer getAudioVisualizer() {
        return mVisualizer;
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    @Override
    public void play() throws IllegalAccessException {
        // After release, mPlayer is null, and every control method fails with this checked
        // exception instead of touching a released player.
        if (mPlayer == null) {
            throw new IllegalAccessException("Cannot access MediaPlayer after cleanup");
        }
        // Unlike resume, this starts without checking isPlaying. It then enables the Visualizer
        // again if pause, stop or completion had disabled it.
        mPlayer.start();
        try {
            if (mVisualizer != null && !mVisualizer.getEnabled()) {
                int ret = mVisualizer.setEnabled(true);
                if (ret != Visualizer.SUCCESS) {
                    L.e(TAG, "enable visualizer failed when play().");
                }
            }
        } catch (IllegalStateException e) {
            L.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void pause() throws IllegalAccessException {
        if (mPlayer == null) {
            throw new IllegalAccessException("Cannot access MediaPlayer after cleanup");
        }

        // When the player is not playing, nothing happens and the Visualizer is left as it is.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            try {
                if (mVisualizer != null && mVisualizer.getEnabled()) {
                    int ret = mVisualizer.setEnabled(false);
                    if (ret != Visualizer.SUCCESS) {
                        L.e(TAG, "disable visualizer failed when pause().");
                    }
                }
            } catch (IllegalStateException e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void resume() throws IllegalStateException, IllegalAccessException {
        if (mPlayer == null) {
            throw new IllegalAccessException("Cannot access MediaPlayer after cleanup");
        }

        // When the player is already playing, nothing happens; otherwise this behaves like play.
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
            try {
                if (mVisualizer != null && !mVisualizer.getEnabled()) {
                    int ret = mVisualizer.setEnabled(true);
                    if (ret != Visualizer.SUCCESS) {
                        L.e(TAG, "enable visualizer failed when resume().");
                    }
                }
            } catch (IllegalStateException e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void stop() throws IllegalAccessException {
        if (mPlayer == null) {
            throw new IllegalAccessException("Cannot access MediaPlayer after cleanup");
        }

        // The player is prepared again right after stop() so play() or resume() can restart it.
        mPlayer.stop();
        try {
            // A failed prepare is only logged, which leaves the player unprepared, so a later
            // start may fail.
            mPlayer.prepare();
        } catch (IOException | IllegalStateException e) {
            L.e(TAG, e.getMessage(), e);
        }
        try {
            if (mVisualizer != null && mVisualizer.getEnabled()) {
                int ret = mVisualizer.setEnabled(false);
                if (ret != Visualizer.SUCCESS) {
                    L.e(TAG, "disable visualizer failed when stop().");
                }
            }
        } catch (IllegalStateException e) {
            L.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void release() {
        // The only public way to reach cleanup.
        cleanup();
    }

    @Override
    public void setListener(OnAudioSpectrumData onAudioSpectrumData, OnAudioPlayFailing onAudioPlayFailing, OnAudioPlayCompletion onAudioPlayCompletion) {
        mOnAudioSpectrumData = onAudioSpectrumData;
        mOnAudioPlayFailing = onAudioPlayFailing;
        mOnAudioPlayCompletion = onAudioPlayCompletion;
    }
}
