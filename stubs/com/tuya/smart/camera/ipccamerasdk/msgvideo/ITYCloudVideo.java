/* Stand-in for the camera SDK's message-video player: a message's video or audio from the cloud. */
package com.tuya.smart.camera.ipccamerasdk.msgvideo;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

public interface ITYCloudVideo {
    void createCloudDevice(String cachePath, String devId, OperationDelegateCallBack callBack);

    void deinitCloudVideo();

    void generateCloudCameraView(Object view);

    void playVideo(String videoUrl, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack);

    void pauseVideo(OperationCallBack callBack);

    void resumeVideo(OperationCallBack callBack);

    void stopVideo(OperationCallBack callBack);

    void setCloudVideoMute(int mute, OperationDelegateCallBack callBack);

    void playAudio(String audioUrl, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack);

    void pauseAudio(OperationCallBack callBack);

    void resumeAudio(OperationCallBack callBack);

    void stopAudio(OperationCallBack callBack);

    void audioClose();

    void startVideoMessageDownload(String videoUrl, String encryptKey, String folder, String fileName, Object progress, OperationCallBack callBack);

    void startVideoMessageDownload(String videoUrl, String encryptKey, String folder, String fileName, Object extra,
                                   OperationCallBack callBack, com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack progress,
                                   OperationCallBack finishCallBack);

    void cancelCloudDataDownload(OperationCallBack callBack);

    void registorOnP2PCameraListener(com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener listener);

    void removeOnDelegateP2PCameraListener();

    void startConvertIFrameToImageForVideoMessage(String videoUrl, String encryptKey, String folder, OperationDelegateCallBack callBack);

    void cancelConvertIFrameToImageForVideoMessage();
}
