/*
 * A mutable holder with no checks: every field stays null until it is set. It carries one request
 * from script to native code, and its success and failure callbacks are React Native bridge
 * callbacks, each of which may be invoked at most once.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean;

import com.facebook.react.bridge.Callback;

/**
 * An encrypted picture a panel saves to the album: its address, the key it was encrypted with,
 * the task's id and the panel's callbacks.
 */
public class ImageDownLoadBean {
    /**
     * Identifies the request to the caller that created it.
     */
    private String taskId;
    private String imagePath;
    private String encryptKey;
    /**
     * Only one of the two callbacks should be invoked for a request, because the bridge accepts a
     * single callback invocation per call.
     */
    private Callback successCb;
    private Callback failureCb;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public Callback getSuccessCb() {
        return successCb;
    }

    public void setSuccessCb(Callback successCb) {
        this.successCb = successCb;
    }

    public Callback getFailureCb() {
        return failureCb;
    }

    public void setFailureCb(Callback failureCb) {
        this.failureCb = failureCb;
    }
}
