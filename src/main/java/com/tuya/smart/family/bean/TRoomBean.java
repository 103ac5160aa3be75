/*
 * Serializable bean of one room, filled through setters; ids holds the room's DeviceInRoomBean
 * entries and is null until set.
 */
package com.tuya.smart.family.bean;

import java.util.ArrayList;

/**
 * A room of a family and the devices and groups in it.
 */
public class TRoomBean implements java.io.Serializable {
    private long roomId;
    private String name;
    private String background;
    /**
     * An ArrayList rather than a List, so the field always serializes with the bean.
     */
    private ArrayList<DeviceInRoomBean> ids;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * Returns the stored list itself, so changes made through it change the bean.
     */
    public ArrayList<DeviceInRoomBean> getIds() {
        return ids;
    }

    public void setIds(ArrayList<DeviceInRoomBean> ids) {
        this.ids = ids;
    }
}
