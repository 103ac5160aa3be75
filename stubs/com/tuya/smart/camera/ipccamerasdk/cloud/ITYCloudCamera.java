/* Stand-in for the camera SDK's cloud-storage player: days and events stored, playback, download. */
package com.tuya.smart.camera.ipccamerasdk.cloud;

import com.tuya.smart.android.camera.sdk.bean.CloudStatusBean;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.List;

public interface ITYCloudCamera {
    void createCloudDevice(String cachePath, String devId);

    void deinitCloudCamera();

    void generateCloudCameraView(IRegistorIOTCListener view);

    void queryCloudServiceStatus(String devId, ITuyaResultCallback<CloudStatusBean> callback);

    void getCloudDays(String devId, String timeZone, ITuyaResultCallback<List<CloudDayBean>> callback);

    void getTimeLineInfo(String devId, long timeGT, long timeLT, ITuyaResultCallback<List<TimePieceBean>> callback);

    void getMotionDetectionInfo(String devId, long timeGT, long timeLT, int offset, int limit, ITuyaResultCallback<List<TimeRangeBean>> callback);

    void deleteCloudVideo(String devId, long startTime, long endTime, boolean isDeleteAll, String timeZone, ITuyaResultCallback<String> callback);

    void playCloudDataWithStartTime(int startTime, int endTime, boolean isEvent, OperationCallBack callBack, OperationCallBack finishCallBack);

    void pausePlayCloudVideo(OperationDelegateCallBack callBack);

    void resumePlayCloudVideo(OperationDelegateCallBack callBack);

    void stopPlayCloudVideo(OperationDelegateCallBack callBack);

    void setPlayCloudDataSpeed(int speed, OperationCallBack callBack);

    void setCloudMute(int mute, OperationDelegateCallBack callBack);

    int getCloudMute();

    void snapshot(String dir, OperationDelegateCallBack callBack);

    void startRecordLocalMp4(String dir, String fileName, OperationDelegateCallBack callBack);

    void stopRecordLocalMp4(OperationDelegateCallBack callBack);

    void startCloudDataDownload(long startTime, long endTime, String folder, String fileName, OperationCallBack callBack,
                                ProgressCallBack progressCallBack, OperationCallBack finishCallBack);

    void stopCloudDataDownload(OperationCallBack callBack);

    void registorOnP2PCameraListener(com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener listener);

    void removeOnP2PCameraListener();
}
