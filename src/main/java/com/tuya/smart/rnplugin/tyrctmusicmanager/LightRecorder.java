/*
 * Captures microphone audio as 8 kHz mono 16-bit PCM and, while running, turns each 35 ms slice
 * into a loudness figure and a colour for a listener. The constructor sizes and builds the
 * AudioRecord. resume starts the hardware and subscribes a timer whose ticks run on one dedicated
 * thread. pause disposes that subscription and stops the hardware, and release pauses and then
 * frees the recorder. Each tick reads a chunk, derives a decibel value from the sum of squares,
 * runs an in-place FFT over the largest power-of-two prefix, and hands the summed spectrum to
 * MusicUtils to choose a brightness and a palette row. The lifecycle methods lock on the instance,
 * and the shared reqRecord flag gates the per-tick work.
 */
package com.tuya.smart.rnplugin.tyrctmusicmanager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tuya.smart.android.common.utils.L;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class LightRecorder {
    static final int audioEncodeing = AudioFormat.ENCODING_PCM_16BIT;
    static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    static final int frequency = 8000;
    public static final float pi = 3.1415927F;
    public static final String TAG = "RecorderManager";
    /**
     * A single-thread executor serializes the ticks, so the per-subscription buffer and FFT work
     * in resume are handled by one tick at a time.
     */
    private Scheduler observeOnSchedule = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "recorderThread");
        }
    }));
    private int minBufferSize;
    private int GAP = 4;
    private ArrayList<short[]> inBuf = new ArrayList<>();
    private ArrayList<int[]> outBuf = new ArrayList<>();
    private int length = 256;
    private AudioRecord audioRecord;
    private boolean reqRecord = false;
    private Disposable disposable;
    private IMusicRgbListener rgbChangeListener;

    public LightRecorder() {
        this(1);
    }

    /**
     * The argument is overwritten by the platform minimum buffer size. GAP becomes that size
     * divided by 128, so a 640 minimum gives GAP 5. An exception is only logged and leaves
     * audioRecord null, which each lifecycle method and each tick checks before use.
     */
    public LightRecorder(int argGAP) {
        minBufferSize = argGAP;
        try {
            minBufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncodeing);
            GAP = minBufferSize > 128 ? minBufferSize / 128 : 1;
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncodeing, minBufferSize);
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
    }

    /**
     * Radix-2 in-place FFT. It first reorders xin into bit-reversed index order, then runs m
     * butterfly stages, the span doubling each stage. N must be a power of two; up2int supplies
     * that in resume, and the early return handles 0 or 1.
     */
    public void fft(Complex[] xin, int N) {
        // a transform of fewer than two points leaves the input unchanged
        if (N < 2) {
            return;
        }
        int i = 0;
        int j = 0;
        int k = 0;

        int B = 0;
        int nm = 0;
        int m = 0;
        Complex w = new Complex();

        Complex t = new Complex();

        int f = N;
        j = N / 2;

        m = 1;
        // m becomes log2 N by counting halvings: for N = 8, f goes 4, 2, 1, so m = 3. The loop
        // needs N of at least 2, or f would reach 0 and never equal 1.
        while ((f = f / 2) != 1) {
            m++;
        }
        nm = N - 2;
        j = N / 2;
        // j tracks the bit-reversed counterpart of i. Swapping only when i < j exchanges each pair
        // once: for N = 8, 1 (001) swaps with 4 (100) and 3 (011) with 6 (110). Indices 0 and N-1
        // map to themselves, so the loop skips them.
        for (i = 1; i <= nm; i++) {
            if (i < j) {
                t = xin[j];
                xin[j] = xin[i];
                xin[i] = t;
            }
            // Adds one to j in reversed bit order by clearing set bits from the top down and then
            // setting the first clear one.
            k = N / 2;
            while (j >= k) {
                j = j - k;
                k = k / 2;
            }
            j = j + k;
        }

        float p;
        for (int L = 1; L <= m; L++) {
            int e2 = (int) Math.pow(2, L);

            int i1 = e2 + 1;

            B = e2 / 2;
            for (j = 0; j < B; j++) {
                // w is the twiddle factor exp(-2πi·j/e2), and each butterfly pairs index i with i
                // + B, B being half the current span.
                p = 2 * pi / e2;

                w.real = Math.cos(p * j);
                w.image = -1 * Math.sin(p * j);
                // t is computed before either slot is overwritten, because both new values come
                // from the old xin[i] and t.
                for (i = j; i < N; i = i + e2) {
                    int ip = i + B;
                    t = xin[ip].cc(w);
                    xin[ip] = xin[i].cut(t);

                    xin[i] = xin[i].sum(t);
                }
            }
        }

    }

    /**
     * Returns the largest power of two not above value. For 80, ret climbs to 128 and is shifted
     * back to 64; for 0 the result is 0.
     */
    private int up2int(int value) {
        int ret = 1;
        while (ret <= value) {
            ret = ret << 1;
        }
        return ret >> 1;
    }

    public void init() {
        synchronized (LightRecorder.this) {
            L.i(TAG, "Start to init record!");
        }
    }

    /**
     * Acts only while reqRecord is set, and the subscription is disposed before the hardware is
     * stopped.
     */
    public void pause() {
        synchronized (LightRecorder.this) {
            L.i(TAG, "Start to pause record!");
            if (reqRecord) {
                reqRecord = false;
                if (disposable != null) {
                    disposable.dispose();
                }
                if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            }
        }
    }

    /**
     * Calls pause while already holding the instance lock, which Java allows because monitors are
     * reentrant. The recorder is released only if it initialized.
     */
    public void release() {
        synchronized (LightRecorder.this) {
            L.i(TAG, "Start to release record!");
            pause();
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
            }
        }
    }

    /**
     * Starts the hardware only from the stopped state and logs an IllegalStateException instead of
     * throwing it. The timer subscription is created either way, so its ticks run but skip their
     * work while the recorder is not recording.
     */
    public void resume() {
        synchronized (LightRecorder.this) {
            L.i(TAG, "Start to resume record!");
            try {
                if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    audioRecord.startRecording();
                }
            } catch (IllegalStateException e) {
                L.i(TAG, e.getMessage());
            }
            reqRecord = true;
            disposable = Observable.interval(35, TimeUnit.MILLISECONDS).observeOn(observeOnSchedule).subscribe(new Consumer<Long>() {
                // One buffer per subscription, reused on every tick. It holds minBufferSize
                // shorts, though each read asks for an eighth of that.
                short[] buffer = new short[minBufferSize];

                @Override
                public void accept(Long aLong) throws Exception {
                    if (reqRecord && audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        // Asks for minBufferSize / 8 samples at the start of buffer, so a 640
                        // minimum reads up to 80 samples.
                        int readLen = audioRecord.read(buffer, 0, minBufferSize / 8);//reads audio data from the audio hardware for recording into a buffer
                        L.i(TAG, "buffer == " + buffer.length + "， readLen == " + readLen);
                        synchronized (inBuf) {
                            long s1 = System.currentTimeMillis();
                            //获取分贝及频谱
                            long v = 0;
                            // 将 buffer 内容取出，进行平方和运算
                            for (int i = 0; i < buffer.length; i++) {
                                v += ((int) buffer[i]) * ((int) buffer[i]);
                            }
                            int db = 0;
                            if (v != 0 && readLen != 0) {
                                // The decibel value is 10·log10 of the sum of squares divided by
                                // readLen. The zero checks avoid log10(0) and division by zero.
                                // Example: v = 8,000,000 and readLen = 80 give 10·log10(100000) =
                                // 50.
                                db = (int) (10 * Math.log10(v / (double) (readLen)));
                            }
                            L.d(TAG, "平方和: " + v + "，分贝值: " + db);
                            long s2 = System.currentTimeMillis();
                            L.i(TAG, "获取分贝耗时（ms）：" + (s2 - s1));

                            inBuf.add(buffer);
                            // The FFT length is the largest power of two within the samples read,
                            // so 80 samples give 64 and the FFT's power-of-two precondition holds.
                            length = up2int(readLen);

                            short[] tmpBuf = new short[length];
                            System.arraycopy(buffer, 0, tmpBuf, 0, length);
                            Complex[] complexs = new Complex[length];
                            int[] outInt = new int[length];
                            for (int i = 0; i < length; i++) {
                                Short sample = tmpBuf[i];
                                complexs[i] = new Complex(sample.doubleValue());
                            }
                            // Transforms the copied prefix in place. Each bin is then reduced to
                            // an int through getIntValue, and parseMusicData sums the bins.
                            fft(complexs, length);// FFT processing
                            for (int i = 0; i < length; i++) {
                                outInt[i] = complexs[i].getIntValue();
                            }
                            //识别节奏
                            int musicData = MusicUtils.parseMusicData(outInt);
                            // parseMusicData returns -1 for an all-zero spectrum, and the clamp
                            // reports that silence as 0.
                            if(musicData < 0){
                                musicData = 0;
                            }
                            long s3 = System.currentTimeMillis();
                            L.i(TAG, "傅立叶耗时（ms）：" + (s3 - s2));

                            L.e(TAG, "LightRecorder musicData ==" + musicData);
                            // musicData lies in 0–99 here, so getColor's index musicData / 10
                            // falls within the ten rows. For example, 40 selects the fifth row and
                            // gives the listener 4 as its last argument, after the row's five
                            // values and db.
                            int[] color = MusicUtils.getColor(musicData);
                            if (rgbChangeListener != null) {
                                rgbChangeListener.onMusicRgbChange(color[0], color[1], color[2], color[3], color[4],db,musicData/10);
                            }
                        }
                    }
                }
            });
        }
    }

    public void setRgbChangeListener(IMusicRgbListener rgbChangeListener) {
        this.rgbChangeListener = rgbChangeListener;
    }

    public void removeRgbChangeListener() {
        this.rgbChangeListener = null;
    }

}
