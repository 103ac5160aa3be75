/*
 * Download progress event made of a success flag, a stage from DownLoadStatus and an untyped
 * payload. The stages are start, stop, progress and finish.
 */
package com.tuya.smart.ipc.panel.api.playback.bean;

public class PlayBackDownLoadStatus {

    public enum DownLoadStatus {
        START,      // 下载开始，有返回 total
        STOP,       // 下载停止，比如 主动停止，回看结束
        PROGRESS,   // 下载中，有返回 progress
        FINISH,     // 下载完成
    }

    private boolean success;

    private DownLoadStatus status;

    private Object object; // 结构体

    /**
     * The payload is untyped, so readers cast it according to status.
     */
    public PlayBackDownLoadStatus(boolean success, DownLoadStatus status, Object object) {
        this.success = success;
        this.status = status;
        this.object = object;
    }

    public boolean isSuccess() {
        return success;
    }

    public DownLoadStatus getStatus() {
        return status;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        return "PlayBackDownLoadStatus{" +
                "success=" + success +
                ", object=" + object +
                ", status=" + status +
                '}';
    }
}
