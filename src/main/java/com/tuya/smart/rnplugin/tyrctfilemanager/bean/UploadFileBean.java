/*
 * A mutable holder for one upload, read and filled by FileUpload. filePath is opened as the file
 * to send, contentType becomes the request's media type, and devId goes to the final save call.
 * bucket and cloudKey are empty at first and are written from the signed-address reply before the
 * file is sent. cloudKey is what a successful upload reports back.
 */
package com.tuya.smart.rnplugin.tyrctfilemanager.bean;

/**
 * A file a panel uploads for a device: the local file, what the cloud stores it as, and where it
 * was stored (bucket and cloud key, known once the cloud gave the upload address).
 */
public class UploadFileBean {
    private String taskId;
    private String devId;
    private String filePath;
    private String fileName;
    private String contentType;
    private String bizType;
    /**
     * Null until FileUpload stores the reply's value; saveOssUrl then reads it back from here.
     */
    private String bucket;
    /**
     * Null until filled; it is the value onSuccess hands to the listener.
     */
    private String cloudKey;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getCloudKey() {
        return cloudKey;
    }

    public void setCloudKey(String cloudKey) {
        this.cloudKey = cloudKey;
    }
}
