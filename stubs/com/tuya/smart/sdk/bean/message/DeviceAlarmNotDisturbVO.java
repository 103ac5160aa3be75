/*
 * Stand-in for the device-cloud SDK: a timed no-disturb rule for device alarms.
 */
package com.tuya.smart.sdk.bean.message;

public class DeviceAlarmNotDisturbVO implements java.io.Serializable {
    private long id;
    private String startTime;
    private String endTime;
    /** Comma-separated device ids; empty for all devices. */
    private String devIds;
    /** Seven 0/1 characters, Sunday first. */
    private String loops;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDevIds() {
        return devIds;
    }

    public void setDevIds(String devIds) {
        this.devIds = devIds;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    /** Whether the rule covers all devices. */
    public boolean isAllDevIds() {
        return devIds == null || devIds.isEmpty();
    }
}
