/*
 * Plain holder, filled by whoever builds a gateway list and read by the chooser that shows it. It
 * does no checks, so any field may still be null, false or zero when it was never set.
 */
package com.tuya.smart.activator.ui.kit.bean;

/**
 * A gateway of the current home as the gateway choosers list it: its device, online state and room.
 */
public class DeviceGatewayBean {
    private String devId;
    private String devName;
    private String devIcon;
    private boolean online;
    /**
     * Zero when never set, since a long field starts at zero.
     */
    private long roomId;
    private String roomName;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevIcon() {
        return devIcon;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Reads the same field as isOnline, so the two getters never disagree.
     */
    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
