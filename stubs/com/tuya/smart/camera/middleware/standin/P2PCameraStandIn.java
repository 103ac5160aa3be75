/*
 * Stand-in for the camera SDK's P2P camera. This machine has no camera and no P2P network: a
 * connect fails (ERR_NO_DEVICE), and every stream, talk, record, playback or album operation
 * fails as not connected. Local state (mute, clarity asked for, keys of the day/month queried)
 * is kept as the SDK keeps it.
 */
package com.tuya.smart.camera.middleware.standin;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.FileDownLoadProgressCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.FileDownloadFinishCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.Locale;

public class P2PCameraStandIn<T> implements ITuyaSmartCameraP2P<T> {
    /** No camera answers on this machine. */
    public static final int ERR_NO_DEVICE = -3;
    /** The operation needs a connected session. */
    public static final int ERR_NOT_CONNECTED = -10001;

    private final String devId;
    private OnP2PCameraListener listener;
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

    @Override
    public void connect(String devId, OperationDelegateCallBack callBack) {
        fail(callBack, ERR_NO_DEVICE);
    }

    @Override
    public void connectPlayback() {
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        ok(callBack, null);
    }

    @Override
    public void disconnectDirect(OperationDelegateCallBack callBack) {
        ok(callBack, null);
    }

    @Override
    public void generateCameraView(T view) {
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeOnP2PCameraListener() {
        listener = null;
    }

    @Override
    public void startPreview(OperationDelegateCallBack callBack) {
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void startPreview(int clarity, OperationDelegateCallBack callBack) {
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void stopPreview(OperationDelegateCallBack callBack) {
        ok(callBack, null);
    }

    @Override
    public void getVideoClarity(OperationDelegateCallBack callBack) {
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void setVideoClarity(int clarity, OperationDelegateCallBack callBack) {
        fail(callBack, ERR_NOT_CONNECTED);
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
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack callBack) {
        ok(callBack, null);
    }

    @Override
    public boolean isTalking() {
        return false;
    }

    @Override
    public void snapshot(String dir, Context context, ICameraP2P.PLAYMODE playMode, OperationDelegateCallBack callBack) {
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void startRecordLocalMp4(String dir, Context context, OperationDelegateCallBack callBack) {
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack) {
        monthKey = String.format(Locale.US, "%04d%02d", year, month);
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
        queryRecordTimeSliceByDay(year, month, day, 0, callBack);
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, int page, OperationDelegateCallBack callBack) {
        dayKey = String.format(Locale.US, "%04d%02d%02d", year, month, day);
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void queryEventRecordTimeSliceByDay(int year, int month, int day, int page, OperationDelegateCallBack callBack) {
        queryRecordTimeSliceByDay(year, month, day, page, callBack);
    }

    @Override
    public void startPlayBack(int startTime, int stopTime, int playTime, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void pausePlayBack(OperationDelegateCallBack callBack) {
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void resumePlayBack(OperationDelegateCallBack callBack) {
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void stopPlayBack(OperationDelegateCallBack callBack) {
        ok(callBack, null);
    }

    @Override
    public void setPlayBackSpeed(int speed, OperationDelegateCallBack callBack) {
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void startPlayBackDownload(int startTime, int stopTime, String folder, String fileName, OperationDelegateCallBack callBack,
                                      ProgressCallBack progressCallBack, OperationDelegateCallBack finishCallBack) {
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void stopPlayBackDownload(OperationDelegateCallBack callBack) {
        ok(callBack, null);
    }

    @Override
    public void deletePlaybackDataByDay(String day, OperationDelegateCallBack callBack) {
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void deletePlaybackDataByDay(String day, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        fail(callBack, ERR_NOT_CONNECTED);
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
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void startDownloadAlbumFile(String albumName, String folder, String jsonFiles, boolean thumbnail, OperationDelegateCallBack callBack,
                                       FileDownLoadProgressCallBack progressCallBack, FileDownloadFinishCallBack finishCallBack) {
        fail(callBack, ERR_NOT_CONNECTED);
    }

    @Override
    public void cancelDownloadAlbumFile(OperationDelegateCallBack callBack) {
        ok(callBack, null);
    }

    @Override
    public void deleteAlbumFile(String albumName, String jsonFiles, OperationDelegateCallBack callBack) {
        fail(callBack, ERR_NOT_CONNECTED);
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
    }
}
