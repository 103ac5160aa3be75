/*
 * Stand-in for the camera SDK's recorded-clip bean (com.tuya.smart.camera.middleware): one clip of
 * a device's recording, its start and end in Unix seconds and the time to begin playing it at.
 */
package com.tuya.smart.camera.middleware.cloud.bean;

public class TimePieceBean {
    private int startTime;
    private int endTime;
    private int playTime;
    private int type;

    public TimePieceBean() {
    }

    public TimePieceBean(int startTime, int endTime) {
        this(startTime, endTime, 0, false);
    }

    public TimePieceBean(int startTime, int endTime, int type) {
        this(startTime, endTime, type, false);
    }

    public TimePieceBean(int startTime, int endTime, int type, boolean event) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        this.event = event;
    }

    /** The recording's kind (continuous or by event type), as the camera reports it. */
    public int getType() {
        return type;
    }

    public void setType(long type) {
        this.type = (int) type;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public long getStartTimeInMillisecond() {
        return startTime * 1000L;
    }

    public long getEndTimeInMillisecond() {
        return endTime * 1000L;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    /** Whether the piece was recorded for an event (motion, sound...) rather than continuously. */
    private boolean event;

    public boolean isEvent() {
        return event;
    }

    public void setEvent(boolean event) {
        this.event = event;
    }
}
