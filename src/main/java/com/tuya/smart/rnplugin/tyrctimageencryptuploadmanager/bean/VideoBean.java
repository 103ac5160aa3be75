/*
 * A plain mutable holder that one upload task fills step by step. video() sets the task id, the
 * uri and local file, the name, the size, the measures and the callback. The rest (encrypted
 * copies, keys, stored addresses, progress, cancel flag and error) keeps its default until the
 * upload sets it. The thumbnail's facts sit in a nested VideoThumb made together with the bean, so
 * callers can write into getVideoThumb() at once.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean;

import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;

/**
 * A video a panel uploads with its thumbnail: the local files, their encrypted copies and keys,
 * the addresses they were stored at, and the task's progress or error.
 */
public class VideoBean {
    private String taskId;
    private String name;
    private String videoUri;
    private File videoFile;
    /**
     * The encrypted copy of videoFile, once it is made.
     */
    private File destFile;
    /**
     * Duration, width and height are 0 when the panel didn't give them.
     */
    private int duration;
    /**
     * Bytes, taken from the panel or from the local file's length.
     */
    private int size;
    private int videoWidth;
    private int videoHeight;
    private String localKey;
    private String cloudKey;
    /**
     * Starts as an empty string, not null, until the stored address is known.
     */
    private String videoUrl = "";
    private long fileId;
    private int progress;
    private boolean isCancel;
    /**
     * Null for a video sent over P2P.
     */
    private Callback callBack;
    /**
     * Starts as an empty response, so getError never returns null unless setError was given null.
     */
    private BusinessResponse error = new BusinessResponse();
    private VideoThumb videoThumb = new VideoThumb();

    /** The video's first frame, uploaded beside it. */
    public static class VideoThumb {
        private String imageUri;
        private File videoThumbFile;
        private File destFile;
        private String localKey;
        private String cloudKey;
        /**
         * Like videoUrl, an empty string until the thumbnail is stored.
         */
        private String imageUrl = "";

        public String getImageUri() {
            return imageUri;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }

        public String getVideoThumbUriToPath() {
            return Uri.parse(imageUri).getPath();
        }

        public File getVideoThumbFile() {
            return videoThumbFile;
        }

        public void setVideoThumbFile(File videoThumbFile) {
            this.videoThumbFile = videoThumbFile;
        }

        public File getDestFile() {
            return destFile;
        }

        public void setDestFile(File destFile) {
            this.destFile = destFile;
        }

        public String getLocalKey() {
            return localKey;
        }

        public void setLocalKey(String localKey) {
            this.localKey = localKey;
        }

        public String getCloudKey() {
            return cloudKey;
        }

        public void setCloudKey(String cloudKey) {
            this.cloudKey = cloudKey;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public File getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(File videoFile) {
        this.videoFile = videoFile;
    }

    public File getDestFile() {
        return destFile;
    }

    public void setDestFile(File destFile) {
        this.destFile = destFile;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getCloudKey() {
        return cloudKey;
    }

    public void setCloudKey(String cloudKey) {
        this.cloudKey = cloudKey;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    /** Answers the panel once the upload started, with the video's local facts. */
    public Callback getCallBack() {
        return callBack;
    }

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }

    public BusinessResponse getError() {
        return error;
    }

    public void setError(BusinessResponse error) {
        this.error = error;
    }

    public VideoThumb getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(VideoThumb videoThumb) {
        this.videoThumb = videoThumb;
    }
}
