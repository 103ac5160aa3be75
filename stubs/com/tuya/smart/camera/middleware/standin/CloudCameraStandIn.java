/*
 * Stand-in for the camera SDK's cloud-storage and message-video players. This machine reaches no
 * camera cloud: the service status and stored days come back empty, and playing, recording or
 * downloading fails as no stream. Mute is the app's own output and is kept.
 */
package com.tuya.smart.camera.middleware.standin;

import com.tuya.smart.android.camera.sdk.bean.CloudStatusBean;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.List;

public class CloudCameraStandIn implements ITYCloudCamera, ITYCloudVideo {
    public static final int ERR_NO_STREAM = -10002;
    private int mute = 1;

    private static void fail(OperationDelegateCallBack cb) {
        if (cb != null) {
            cb.onFailure(-1, -1, ERR_NO_STREAM);
        }
    }

    private static void fail(OperationCallBack cb) {
        if (cb != null) {
            cb.onFailure(-1, -1, ERR_NO_STREAM, null);
        }
    }

    @Override
    public void createCloudDevice(String cachePath, String devId) {
    }

    @Override
    public void createCloudDevice(String cachePath, String devId, OperationDelegateCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess(-1, -1, devId);
        }
    }

    @Override
    public void deinitCloudCamera() {
    }

    @Override
    public void deinitCloudVideo() {
    }

    @Override
    public void generateCloudCameraView(IRegistorIOTCListener view) {
    }

    @Override
    public void generateCloudCameraView(Object view) {
    }

    /** No cloud storage was bought for any camera here. */
    @Override
    public void queryCloudServiceStatus(String devId, ITuyaResultCallback<CloudStatusBean> callback) {
        if (callback != null) {
            callback.onSuccess(new CloudStatusBean());
        }
    }

    @Override
    public void getCloudDays(String devId, String timeZone, ITuyaResultCallback<List<CloudDayBean>> callback) {
        if (callback != null) {
            callback.onSuccess(new ArrayList<>());
        }
    }

    @Override
    public void getTimeLineInfo(String devId, long timeGT, long timeLT, ITuyaResultCallback<List<TimePieceBean>> callback) {
        if (callback != null) {
            callback.onSuccess(new ArrayList<>());
        }
    }

    @Override
    public void getMotionDetectionInfo(String devId, long timeGT, long timeLT, int offset, int limit, ITuyaResultCallback<List<TimeRangeBean>> callback) {
        if (callback != null) {
            callback.onSuccess(new ArrayList<>());
        }
    }

    @Override
    public void deleteCloudVideo(String devId, long startTime, long endTime, boolean isDeleteAll, String timeZone, ITuyaResultCallback<String> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void playCloudDataWithStartTime(int startTime, int endTime, boolean isEvent, OperationCallBack callBack, OperationCallBack finishCallBack) {
        fail(callBack);
    }

    @Override
    public void pausePlayCloudVideo(OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void resumePlayCloudVideo(OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void stopPlayCloudVideo(OperationDelegateCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess(-1, -1, null);
        }
    }

    @Override
    public void setPlayCloudDataSpeed(int speed, OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void setCloudMute(int mute, OperationDelegateCallBack callBack) {
        this.mute = mute;
        if (callBack != null) {
            callBack.onSuccess(-1, -1, String.valueOf(mute));
        }
    }

    @Override
    public int getCloudMute() {
        return mute;
    }

    @Override
    public void setCloudVideoMute(int mute, OperationDelegateCallBack callBack) {
        setCloudMute(mute, callBack);
    }

    @Override
    public void snapshot(String dir, OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void startRecordLocalMp4(String dir, String fileName, OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void startCloudDataDownload(long startTime, long endTime, String folder, String fileName, OperationCallBack callBack,
                                       ProgressCallBack progressCallBack, OperationCallBack finishCallBack) {
        fail(callBack);
    }

    @Override
    public void stopCloudDataDownload(OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void playVideo(String videoUrl, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack) {
        fail(callBack);
    }

    @Override
    public void pauseVideo(OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void resumeVideo(OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void stopVideo(OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void playAudio(String audioUrl, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack) {
        fail(callBack);
    }

    @Override
    public void pauseAudio(OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void resumeAudio(OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void stopAudio(OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void audioClose() {
    }

    @Override
    public void startVideoMessageDownload(String videoUrl, String encryptKey, String folder, String fileName, Object progress, OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void startVideoMessageDownload(String videoUrl, String encryptKey, String folder, String fileName, Object extra,
                                          OperationCallBack callBack, ProgressCallBack progress, OperationCallBack finishCallBack) {
        fail(callBack);
    }

    @Override
    public void registorOnP2PCameraListener(com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener listener) {
    }

    @Override
    public void removeOnDelegateP2PCameraListener() {
    }

    @Override
    public void removeOnP2PCameraListener() {
    }

    @Override
    public void cancelCloudDataDownload(OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void startConvertIFrameToImageForVideoMessage(String videoUrl, String encryptKey, String folder, OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void cancelConvertIFrameToImageForVideoMessage() {
    }
}
