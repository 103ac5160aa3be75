/*
 * A mutable holder for one video request. Its fields stay null or zero until set, except error,
 * which is created with the bean and has no setter, so failures are written into the returned
 * object in place. Only a success callback is carried; failure details travel in error.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean;

import com.facebook.react.bridge.Callback;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * An encrypted video a panel downloads: its address, key, file and device ids, the task's id,
 * and as it goes its progress, local file or error.
 */
public class VideoDownLoadBean {
    private String taskId;
    private String videoPath;
    private String encryptKey;
    private String fileId;
    private String deviceId;
    /**
     * Unlike videoPath, which holds the source address, this is set once the decrypted video
     * exists locally.
     */
    private String videoUri;
    /**
     * Stays 0 until set; no range is enforced here.
     */
    private int progress;
    private Callback successCb;
    /**
     * Never replaced, so getError always returns the same instance for the bean's whole life.
     */
    private BusinessResponse error = new BusinessResponse();

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Callback getSuccessCb() {
        return successCb;
    }

    public void setSuccessCb(Callback successCb) {
        this.successCb = successCb;
    }

    /**
     * Callers fill the returned response directly, because the bean offers no setter for it.
     */
    public BusinessResponse getError() {
        return error;
    }
}
