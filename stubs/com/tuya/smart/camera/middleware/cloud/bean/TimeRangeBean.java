/* Stand-in for the camera SDK's motion event in cloud storage: its span, snapshot and key version. */
package com.tuya.smart.camera.middleware.cloud.bean;

public class TimeRangeBean {
    private int startTime;
    private int endTime;
    private String snapshotUrl;
    private String v;

    public int getStartTime() { return startTime; }
    public void setStartTime(int startTime) { this.startTime = startTime; }
    public int getEndTime() { return endTime; }
    public void setEndTime(int endTime) { this.endTime = endTime; }
    public String getSnapshotUrl() { return snapshotUrl; }
    public void setSnapshotUrl(String snapshotUrl) { this.snapshotUrl = snapshotUrl; }
    public String getV() { return v; }
    public void setV(String v) { this.v = v; }
}
