/*
 * Model for the rename page: it saves a name for a family id, renames a room by id, loads room
 * names, and takes a String type.
 */
package com.tuya.smart.family.model;

/**
 * Model of the UpdateName screen.
 */
public interface IUpdateNameModel {
    void onDestroy();
    void setType(String type);
    void save(long familyId, String name);
    void getRoomNames();
    void updateRoomName(long roomId, String updateName);
}
