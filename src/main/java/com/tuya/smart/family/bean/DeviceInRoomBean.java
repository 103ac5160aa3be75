/*
 * Serializable bean of one device or group in a room, filled through setters. Equality rests only
 * on id and type, so copies that differ in name, room or order still match.
 */
package com.tuya.smart.family.bean;

/**
 * A device or group as a room lists it; type is BizParentTypeEnum's.
 */
public class DeviceInRoomBean implements java.io.Serializable {
    private String id;
    private String name;
    private String roomName;
    private int type;
    private String iconUrl;
    private int displayOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /** The same device or group: a room's list and the home's list hold separate beans of one. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceInRoomBean)) {
            return false;
        }
        DeviceInRoomBean other = (DeviceInRoomBean) o;
        // Example: two beans with id "d1" and type 1 but different room names are equal. The same
        // id with another type is not equal, and two null ids of one type match.
        return type == other.type && java.util.Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal beans fall into the same
        // HashSet or HashMap bucket.
        return java.util.Objects.hash(id, type);
    }
}
