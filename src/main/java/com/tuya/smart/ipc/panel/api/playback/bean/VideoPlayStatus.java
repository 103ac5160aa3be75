/*
 * Player status event. It carries whether initialisation succeeded, whether the device is
 * recording, the reported PlayStatus and an optional untyped payload. The states cover storage
 * checks, connection and stream loading, live preview, playback, pause and the end of playback.
 */
package com.tuya.smart.ipc.panel.api.playback.bean;

public class VideoPlayStatus {

    public enum PlayStatus {
        NONE, // 说明 sdk 还没上报消息，默认放在预览页面
        NO_SDCARD, // 无内存卡
        SDCARD_FORMAT, // 内存卡正在格式化
        RECORD_LOADING, // 视频数据加载
        RECORD_EMPTY, // 无视频回放数据

        CONNECTING,  // 连接中
        LOADING_STREAM, // 视频流加载
        PREVIEW_PLAY,  // 预览播放
        PLAY, // 回看播放
        PAUSE,

        OVER,   // 回看视频播放结束，当前无视频
        FRAME_OVER,  // 帧播放结束，次数并没有结束，时间轴已经到了头
        FRAME_INFO_CHANGE,
    }

    private boolean success; // 初始化是成功和失败

    private PlayStatus status; // info 返回的状态

    private boolean isRecording; // 设备当前是否是录像状态

    private Object object;

    /**
     * Leaves object null, for statuses that carry no payload.
     */
    public VideoPlayStatus(boolean success, boolean isRecording, PlayStatus status) {
        this.success = success;
        this.isRecording = isRecording;
        this.status = status;
    }

    /**
     * object is untyped, so consumers cast it according to status.
     */
    public VideoPlayStatus(boolean success, boolean isRecording, PlayStatus status, Object object) {
        this.success = success;
        this.isRecording = isRecording;
        this.status = status;
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public PlayStatus getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Includes the payload, so its own toString appears in the text.
     */
    @Override
    public String toString() {
        return "VideoPlayStatus{" +
                "success=" + success +
                ", status=" + status +
                ", isRecording=" + isRecording +
                ", object=" + object +
                '}';
    }
}
