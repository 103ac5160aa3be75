/* Stand-in for the camera SDK's P2P camera: connection, live view, talk, record, playback, album. */
package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.FileDownLoadProgressCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.FileDownloadFinishCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

public interface ITuyaSmartCameraP2P<T> {
    void connect(String devId, OperationDelegateCallBack callBack);

    void connectPlayback();

    boolean isConnecting();

    void disconnect(OperationDelegateCallBack callBack);

    void disconnectDirect(OperationDelegateCallBack callBack);

    void generateCameraView(T view);

    void registorOnP2PCameraListener(OnP2PCameraListener listener);

    void removeOnP2PCameraListener();

    void startPreview(OperationDelegateCallBack callBack);

    void startPreview(int clarity, OperationDelegateCallBack callBack);

    void stopPreview(OperationDelegateCallBack callBack);

    void getVideoClarity(OperationDelegateCallBack callBack);

    void setVideoClarity(int clarity, OperationDelegateCallBack callBack);

    void setMute(ICameraP2P.PLAYMODE playMode, int mute, OperationDelegateCallBack callBack);

    int getMute(ICameraP2P.PLAYMODE playMode);

    void startAudioTalk(OperationDelegateCallBack callBack);

    void stopAudioTalk(OperationDelegateCallBack callBack);

    boolean isTalking();

    void snapshot(String dir, Context context, ICameraP2P.PLAYMODE playMode, OperationDelegateCallBack callBack);

    void startRecordLocalMp4(String dir, Context context, OperationDelegateCallBack callBack);

    void stopRecordLocalMp4(OperationDelegateCallBack callBack);

    boolean isRecording();

    void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack);

    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack);

    void queryRecordTimeSliceByDay(int year, int month, int day, int page, OperationDelegateCallBack callBack);

    void queryEventRecordTimeSliceByDay(int year, int month, int day, int page, OperationDelegateCallBack callBack);

    void startPlayBack(int startTime, int stopTime, int playTime, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack);

    void pausePlayBack(OperationDelegateCallBack callBack);

    void resumePlayBack(OperationDelegateCallBack callBack);

    void stopPlayBack(OperationDelegateCallBack callBack);

    void setPlayBackSpeed(int speed, OperationDelegateCallBack callBack);

    void startPlayBackDownload(int startTime, int stopTime, String folder, String fileName, OperationDelegateCallBack callBack,
                               ProgressCallBack progressCallBack, OperationDelegateCallBack finishCallBack);

    void stopPlayBackDownload(OperationDelegateCallBack callBack);

    void deletePlaybackDataByDay(String day, OperationDelegateCallBack callBack);

    /** callBack hears the request taken or refused, finishCallBack the day deleted or not. */
    void deletePlaybackDataByDay(String day, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack);

    /** The cache key of the day/month last queried. */
    String getDayKey();

    String getMonthKey();

    void queryAlbumFileIndex(String albumName, OperationDelegateCallBack callBack);

    void startDownloadAlbumFile(String albumName, String folder, String jsonFiles, boolean thumbnail, OperationDelegateCallBack callBack,
                                FileDownLoadProgressCallBack progressCallBack, FileDownloadFinishCallBack finishCallBack);

    void cancelDownloadAlbumFile(OperationDelegateCallBack callBack);

    void deleteAlbumFile(String albumName, String jsonFiles, OperationDelegateCallBack callBack);

    /** The form with a second callback, for when the files are gone; the first tells the request went out. */
    default void deleteAlbumFile(String albumName, String jsonFiles, OperationDelegateCallBack callBack,
                                 OperationDelegateCallBack finishCallBack) {
        deleteAlbumFile(albumName, jsonFiles, callBack);
    }

    /** The form with a callback for the whole batch's result besides each file's progress and end. */
    default void startDownloadAlbumFile(String albumName, String folder, String jsonFiles, boolean thumbnail,
                                        OperationDelegateCallBack callBack, OperationDelegateCallBack batchCallBack,
                                        FileDownLoadProgressCallBack progressCallBack, FileDownloadFinishCallBack finishCallBack) {
        startDownloadAlbumFile(albumName, folder, jsonFiles, thumbnail, callBack, progressCallBack, finishCallBack);
    }

    void setCameraTag(int tag);

    void setIgnoreAwaking(boolean ignore);

    boolean isSupportPreConnect();

    void startPreConnect(ITuyaResultCallback<Integer> callback);

    void closePreConnect();

    void destroyCameraBusiness();

    void destroyCamera();

    /** Releases the P2P session of this camera. */
    void destroyP2P();
}
