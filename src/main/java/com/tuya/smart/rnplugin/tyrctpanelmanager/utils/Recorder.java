/*
 * Samples the microphone on a background thread and pushes a decibel estimate to React as
 * audioRecorderChange events, about every 100 ms. startListening stores the context weakly and
 * starts the loop. stopListening clears the running flag and the context, after which the worker
 * stops and releases the recorder itself. The volatile flag is the only signal passed between the
 * caller's thread and the worker.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;

import java.lang.ref.WeakReference;

public class Recorder {

    private static final String TAG = "AudioRecord";

    private static final int SAMPLE_RATE_IN_HZ = 8000;
    /**
     * This is the minimum size for 8 kHz 16-bit PCM, and the same number serves as both the
     * short-buffer length and the read size.
     */
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);

    private final Object mLock = new Object();
    private AudioRecord mAudioRecord;
    private WeakReference<ReactContext> mReactContext;

    private volatile boolean isGetVoiceRun;

    private void getNoiseLevel() {
        // A start while the flag is set is ignored and leaves the running recorder in place.
        if (isGetVoiceRun) {
            return;
        }
        //实例化AudioRecord
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        // Set before the task is queued, so the loop condition is already true when the task runs.
        isGetVoiceRun = true;
        //开始录音
        ThreadEnv.computation().execute(new Runnable() {
            @Override
            public void run() {
                long v = 0;
                try {
                    mAudioRecord.startRecording();
                } catch (IllegalStateException e) {
                    // If recording cannot start, the recorder is released and the flag reset, so a
                    // later startListening can try again.
                    mAudioRecord.release();
                    mAudioRecord = null;
                    isGetVoiceRun = false;
                    return;
                }
                short[] buffer = new short[BUFFER_SIZE];
                while (isGetVoiceRun) {
                    //r是实际读取的数据长度，一般而言r会小于buffer的大小
                    int r = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
                    v = 0;
                    // 将 buffer 内容取出，进行平方和运算
                    for (short aBuffer : buffer) {
                        // Each square fits in an int, since 32768 squared is 1,073,741,824, and
                        // the total accumulates in a long.
                        v += aBuffer * aBuffer;
                    }
                    // 平方和除以数据总长度，得到音量大小。
                    if (v != 0) {
                        double mean = (double) v / (double) r;
                        // Example: with every sample at 100 and r equal to the buffer length, the
                        // mean is 10000 and 10·log10(10000) gives 40 dB.
                        double volume = 10 * Math.log10(mean);
                        if (volume < 1000) {
                            sendVolume(volume);
                        }
                    }

                    synchronized (mLock) {
                        try {
                            // Pauses about 100 ms between reads. Nothing in this class notifies
                            // the lock, so the wait runs to its timeout.
                            mLock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }

                // Cleanup runs on the worker once the flag clears, not inside stopListening.
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
            }
        });

    }

    private void sendVolume(double volume) {
        // The context is null after stopListening and may already be collected; in either case the
        // reading is dropped.
        if (mReactContext == null) {
            return;
        }
        ReactContext context = mReactContext.get();
        if (context == null) {
            return;
        }
        if (context.hasActiveCatalystInstance()) {
            WritableMap params = Arguments.createMap();
            params.putDouble("volume", volume);
            TYRCTCommonUtil.sendEvent(context, "audioRecorderChange", params);
        }
    }

    public void stopListening() {
        isGetVoiceRun = false;
        mReactContext = null;
    }

    public void startListening(ReactContext reactContext) {
        mReactContext = new WeakReference<>(reactContext);
        getNoiseLevel();
    }
}
