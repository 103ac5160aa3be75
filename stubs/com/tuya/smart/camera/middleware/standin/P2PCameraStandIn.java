/*
 * Stand-in for the camera SDK's P2P camera. This machine has no camera: the stand-in camera is the
 * device-cloud stand-in's device. One online there connects, after the moment a connection takes;
 * an offline or unknown one fails (ERR_NO_DEVICE), and every stream, talk, record, playback or
 * album operation without a session fails as not connected. Connected, its preview shows a plain
 * frame, one solid colour drawn here (there is no picture to show), in the view it was given and
 * to its stream listener; a snapshot writes that frame as a JPEG into the given folder, a recording
 * writes it as an H.264 MP4 clip of the recording's length (JCodec); talk, mute and clarity are
 * kept. Its SD card and album hold nothing, as nothing records there: their queries answer empty,
 * and playback, a download or an album file's deletion finds nothing (ERR_NOT_FOUND). Disconnect
 * ends the session.
 */
package com.tuya.smart.camera.middleware.standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.View;

import com.tuya.smart.camera.camerasdk.typlayer.callback.FileDownLoadProgressCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.FileDownloadFinishCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.Codec;
import org.jcodec.common.Format;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;

public class P2PCameraStandIn<T> implements ITuyaSmartCameraP2P<T> {
    /** No camera answers on this machine. */
    public static final int ERR_NO_DEVICE = -3;
    /** The operation needs a connected session. */
    public static final int ERR_NOT_CONNECTED = -10001;
    /** A file could not be written. */
    public static final int ERR_WRITE = -10003;
    /** The camera's SD card or album holds no such recording or file. */
    public static final int ERR_NOT_FOUND = -10004;
    /** How long a connection takes. */
    public static final long CONNECT_MILLIS = 500;
    /** The streams the camera keeps: SD (clarity 2) and HD (clarity 4). */
    public static final int STREAMS = 2;
    /** The plain frame: its size and its one colour (blue grey), and that colour in YUV. */
    public static final int FRAME_WIDTH = 640;
    public static final int FRAME_HEIGHT = 360;
    public static final int FRAME_COLOR = 0xff546e7a;
    private static final int RED = 0x54, GREEN = 0x6e, BLUE = 0x7a;
    private static final int Y = (77 * RED + 150 * GREEN + 29 * BLUE) >> 8;
    private static final int U = ((-43 * RED - 85 * GREEN + 128 * BLUE) >> 8) + 128;
    private static final int V = ((128 * RED - 107 * GREEN - 21 * BLUE) >> 8) + 128;

    private final String devId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnP2PCameraListener listener;
    private Object view;
    private Runnable pendingConnect;
    private boolean connected;
    private boolean previewing;
    private boolean talking;
    private int clarity = 4;
    private String recordDir;
    private long recordStart;
    private int liveMute = 1;
    private int playbackMute = 1;
    private String dayKey = "";
    private String monthKey = "";

    public P2PCameraStandIn(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    private static void fail(OperationDelegateCallBack callBack, int code) {
        if (callBack != null) {
            callBack.onFailure(-1, -1, code);
        }
    }

    private static void ok(OperationDelegateCallBack callBack, String data) {
        if (callBack != null) {
            callBack.onSuccess(-1, -1, data);
        }
    }

    /** Answers data within a session, else fails as not connected. */
    private void answer(OperationDelegateCallBack callBack, String data) {
        if (connected) {
            ok(callBack, data);
        } else {
            fail(callBack, ERR_NOT_CONNECTED);
        }
    }

    /** The SD card or album was asked for something it does not hold. */
    private void nothing(OperationDelegateCallBack callBack) {
        fail(callBack, connected ? ERR_NOT_FOUND : ERR_NOT_CONNECTED);
    }

    @Override
    public void connect(String devId, OperationDelegateCallBack callBack) {
        main.removeCallbacks(pendingConnect);
        pendingConnect = () -> {
            pendingConnect = null;
            DeviceBean device = Cloud.INSTANCE.device(devId);
            connected = device != null && device.getIsOnline();
            if (connected) {
                ok(callBack, devId);
            } else {
                fail(callBack, ERR_NO_DEVICE);
            }
        };
        main.postDelayed(pendingConnect, CONNECT_MILLIS);
    }

    @Override
    public void connectPlayback() {
    }

    /** Whether the session is up. */
    @Override
    public boolean isConnecting() {
        return connected;
    }

    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        main.removeCallbacks(pendingConnect);
        pendingConnect = null;
        connected = false;
        previewing = false;
        talking = false;
        recordDir = null;
        ok(callBack, null);
    }

    @Override
    public void disconnectDirect(OperationDelegateCallBack callBack) {
        disconnect(callBack);
    }

    @Override
    public void generateCameraView(T view) {
        this.view = view;
        showFrame();
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener listener) {
        this.listener = listener;
        showFrame();
    }

    @Override
    public void removeOnP2PCameraListener() {
        listener = null;
    }

    /** While previewing, the plain frame goes to the stream listener and is painted in the camera view. */
    private void showFrame() {
        if (!previewing) {
            return;
        }
        if (listener != null) {
            ByteBuffer y = ByteBuffer.allocate(FRAME_WIDTH * FRAME_HEIGHT);
            Arrays.fill(y.array(), (byte) Y);
            ByteBuffer u = ByteBuffer.allocate(FRAME_WIDTH * FRAME_HEIGHT / 4);
            Arrays.fill(u.array(), (byte) U);
            ByteBuffer v = ByteBuffer.allocate(FRAME_WIDTH * FRAME_HEIGHT / 4);
            Arrays.fill(v.array(), (byte) V);
            // One frame is sent per call, when preview starts or a view or listener is set, rather
            // than a stream. The SDK keeps delivering decoded frames to this listener for as long
            // as the preview runs.
            listener.onReceiveFrameYUVData(0, y, u, v, FRAME_WIDTH, FRAME_HEIGHT, 1, 1, System.currentTimeMillis(), 0, 0, this);
        }
        Object shown = view;
        main.post(() -> {
            if (shown instanceof TextureView) {
                TextureView texture = (TextureView) shown;
                Canvas canvas = texture.isAvailable() ? texture.lockCanvas() : null;
                if (canvas != null) {
                    canvas.drawColor(FRAME_COLOR);
                    texture.unlockCanvasAndPost(canvas);
                }
            } else if (shown instanceof View) {
                ((View) shown).setBackgroundColor(FRAME_COLOR);
            }
        });
    }

    @Override
    public void startPreview(OperationDelegateCallBack callBack) {
        previewing = connected;
        answer(callBack, null);
        showFrame();
    }

    @Override
    public void startPreview(int clarity, OperationDelegateCallBack callBack) {
        if (connected) {
            this.clarity = clarity;
        }
        startPreview(callBack);
    }

    @Override
    public void stopPreview(OperationDelegateCallBack callBack) {
        previewing = false;
        ok(callBack, null);
    }

    @Override
    public void getVideoClarity(OperationDelegateCallBack callBack) {
        answer(callBack, String.valueOf(clarity));
    }

    @Override
    public void setVideoClarity(int clarity, OperationDelegateCallBack callBack) {
        if (connected) {
            this.clarity = clarity;
        }
        answer(callBack, String.valueOf(clarity));
    }

    /** Muting is the app's own audio output, so it works without a stream; 1 is muted. */
    @Override
    public void setMute(ICameraP2P.PLAYMODE playMode, int mute, OperationDelegateCallBack callBack) {
        if (playMode == ICameraP2P.PLAYMODE.PLAYBACK) {
            playbackMute = mute;
        } else {
            liveMute = mute;
        }
        ok(callBack, String.valueOf(mute));
    }

    @Override
    public int getMute(ICameraP2P.PLAYMODE playMode) {
        return playMode == ICameraP2P.PLAYMODE.PLAYBACK ? playbackMute : liveMute;
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack callBack) {
        talking = connected;
        answer(callBack, null);
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack callBack) {
        talking = false;
        ok(callBack, null);
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    /** Writes the frame being shown (the live view's; no playback plays here) as a JPEG; answers its path. */
    @Override
    public void snapshot(String dir, Context context, ICameraP2P.PLAYMODE playMode, OperationDelegateCallBack callBack) {
        if (!previewing || playMode == ICameraP2P.PLAYMODE.PLAYBACK) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            ok(callBack, file.getAbsolutePath());
        } catch (IOException e) {
            fail(callBack, ERR_WRITE);
        }
    }

    @Override
    public void startRecordLocalMp4(String dir, Context context, OperationDelegateCallBack callBack) {
        if (!previewing) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        recordDir = dir;
        recordStart = SystemClock.elapsedRealtime();
        ok(callBack, null);
    }

    /** The clip: the frame shown, one picture lasting the recording's length; answers its path. */
    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        if (recordDir == null) {
            fail(callBack, ERR_NOT_CONNECTED);
            return;
        }
        File file = new File(recordDir, System.currentTimeMillis() + ".mp4");
        int millis = (int) Math.max(1, SystemClock.elapsedRealtime() - recordStart);
        recordDir = null;
        Picture picture = Picture.create(FRAME_WIDTH, FRAME_HEIGHT, ColorSpace.RGB);
        byte[] rgb = picture.getPlaneData(0);
        for (int i = 0; i < rgb.length; i += 3) {
            rgb[i] = (byte) (RED - 128);
            rgb[i + 1] = (byte) (GREEN - 128);
            rgb[i + 2] = (byte) (BLUE - 128);
        }
        try (FileChannelWrapper out = NIOUtils.writableChannel(file)) {
            SequenceEncoder encoder = new SequenceEncoder(out, Rational.R(1000, millis), Format.MOV, Codec.H264, null);
            encoder.encodeNativeFrame(picture);
            encoder.finish();
        } catch (IOException e) {
            fail(callBack, ERR_WRITE);
            return;
        }
        ok(callBack, file.getAbsolutePath());
    }

    @Override
    public boolean isRecording() {
        return recordDir != null;
    }

    @Override
    public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack) {
        monthKey = String.format(Locale.US, "%04d%02d", year, month);
        answer(callBack, "{\"DataDays\":[]}");
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
        queryRecordTimeSliceByDay(year, month, day, 0, callBack);
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, int page, OperationDelegateCallBack callBack) {
        dayKey = String.format(Locale.US, "%04d%02d%02d", year, month, day);
        answer(callBack, "{\"count\":0,\"totalCnt\":0,\"items\":[]}");
    }

    @Override
    public void queryEventRecordTimeSliceByDay(int year, int month, int day, int page, OperationDelegateCallBack callBack) {
        queryRecordTimeSliceByDay(year, month, day, page, callBack);
    }

    @Override
    public void startPlayBack(int startTime, int stopTime, int playTime, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        nothing(callBack);
    }

    @Override
    public void pausePlayBack(OperationDelegateCallBack callBack) {
        nothing(callBack);
    }

    @Override
    public void resumePlayBack(OperationDelegateCallBack callBack) {
        nothing(callBack);
    }

    @Override
    public void stopPlayBack(OperationDelegateCallBack callBack) {
        ok(callBack, null);
    }

    @Override
    public void setPlayBackSpeed(int speed, OperationDelegateCallBack callBack) {
        nothing(callBack);
    }

    @Override
    public void startPlayBackDownload(int startTime, int stopTime, String folder, String fileName, OperationDelegateCallBack callBack,
                                      ProgressCallBack progressCallBack, OperationDelegateCallBack finishCallBack) {
        nothing(callBack);
    }

    @Override
    public void stopPlayBackDownload(OperationDelegateCallBack callBack) {
        ok(callBack, null);
    }

    @Override
    public void deletePlaybackDataByDay(String day, OperationDelegateCallBack callBack) {
        answer(callBack, null);
    }

    @Override
    public void deletePlaybackDataByDay(String day, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        answer(callBack, null);
        if (connected) {
            ok(finishCallBack, null);
        }
    }

    @Override
    public String getDayKey() {
        return dayKey;
    }

    @Override
    public String getMonthKey() {
        return monthKey;
    }

    @Override
    public void queryAlbumFileIndex(String albumName, OperationDelegateCallBack callBack) {
        answer(callBack, "{\"count\":0,\"items\":[]}");
    }

    @Override
    public void startDownloadAlbumFile(String albumName, String folder, String jsonFiles, boolean thumbnail, OperationDelegateCallBack callBack,
                                       FileDownLoadProgressCallBack progressCallBack, FileDownloadFinishCallBack finishCallBack) {
        nothing(callBack);
    }

    @Override
    public void cancelDownloadAlbumFile(OperationDelegateCallBack callBack) {
        ok(callBack, null);
    }

    @Override
    public void deleteAlbumFile(String albumName, String jsonFiles, OperationDelegateCallBack callBack) {
        nothing(callBack);
    }

    @Override
    public void setCameraTag(int tag) {
    }

    @Override
    public void setIgnoreAwaking(boolean ignore) {
    }

    @Override
    public boolean isSupportPreConnect() {
        return false;
    }

    @Override
    public void startPreConnect(ITuyaResultCallback<Integer> callback) {
        if (callback != null) {
            callback.onError(String.valueOf(ERR_NO_DEVICE), "no camera answers");
        }
    }

    @Override
    public void closePreConnect() {
    }

    /**
     * Only the listener is dropped, and the connection and preview flags stay as they are. The
     * SDK's destroy calls also release the native camera objects behind the session.
     */
    @Override
    public void destroyCameraBusiness() {
        listener = null;
    }

    @Override
    public void destroyCamera() {
        listener = null;
    }

    @Override
    public void destroyP2P() {
        listener = null;
        disconnect(null);
    }
}
