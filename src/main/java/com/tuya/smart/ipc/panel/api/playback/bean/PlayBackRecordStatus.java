/*
 * Result of a recording request. It records whether recording is allowed, whether starting it
 * succeeded and the play status at the time. Failure is described either by a numeric error code
 * or by a message, depending on which constructor built it.
 */
package com.tuya.smart.ipc.panel.api.playback.bean;

public class PlayBackRecordStatus {
    private boolean isRecord; // 是否可操作

    private boolean success; // 开启录制，是否成功

    private VideoPlayStatus.PlayStatus status; // 异常状态 含 NONE

    private String msg; // 对应 fail 返回的原因

    /**
     * Stays 0 when the message constructor is used.
     */
    private int errCode = 0;

    /**
     * Leaves msg null; used when the failure is reported as a code.
     */
    public PlayBackRecordStatus(boolean isRecord, boolean success, VideoPlayStatus.PlayStatus status, int errCode) {
        this.isRecord = isRecord;
        this.success = success;
        this.status = status;
        this.errCode = errCode;
    }

    /**
     * Leaves errCode at 0; used when the failure is reported as text.
     */
    public PlayBackRecordStatus(boolean isRecord, boolean success, VideoPlayStatus.PlayStatus status, String msg) {
        this.isRecord = isRecord;
        this.success = success;
        this.status = status;
        this.msg = msg;
    }

    public int getErrCode() {
        return errCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public VideoPlayStatus.PlayStatus getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "PlayBackRecordStatus{" +
                "isRecord=" + isRecord +
                ", success=" + success +
                ", status=" + status +
                ", msg='" + msg + '\'' +
                '}';
    }
}
