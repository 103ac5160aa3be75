/*
 * Plain data holder for one device: its id, the room it belongs to and whether it is checked, read
 * and written only through getters and setters.
 */
package com.tuya.smart.activator.result.success.bean;

public class DeviceBaseBean {
    private boolean isChecked;
    private long roomId;
    private String devId;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
