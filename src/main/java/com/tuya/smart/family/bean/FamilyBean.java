/*
 * Serializable bean of one family, filled through its setters and read by the family screens.
 * Numbers start at zero, and strings and rooms start at null until set.
 */
package com.tuya.smart.family.bean;

import java.util.List;

/**
 * A family as the family screens show it: its name, place, rooms and state.
 */
public class FamilyBean implements java.io.Serializable {
    private long homeId;
    private String familyName;
    private String address;
    private String background;
    private int familyStatus;
    /**
     * lat and lon are plain doubles with 0.0 as their default, so these fields alone cannot tell
     * an unset place from the point 0,0.
     */
    private double lat;
    private double lon;
    private String inviteName;
    /**
     * Serializing the bean also serializes each TRoomBean and its devices. It works only if the
     * list set here is itself serializable, as ArrayList is.
     */
    private List<TRoomBean> rooms;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getFamilyStatus() {
        return familyStatus;
    }

    public void setFamilyStatus(int familyStatus) {
        this.familyStatus = familyStatus;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public List<TRoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<TRoomBean> rooms) {
        this.rooms = rooms;
    }
}
