/*
 * Model behind the add-family page. It loads the room list, and creates or updates a family from a
 * name, coordinates, an address and room names. The coordinates are passed longitude first.
 * updateFamily also takes an overWriteRoom flag.
 */
package com.tuya.smart.family.model;

import java.util.List;

/**
 * Model of the AddFamily screen.
 */
public interface IAddFamilyModel {
    void onDestroy();
    void getRoomList();
    void createFamily(String familyName, double lon, double lat, String address, List<String> roomNames);
    void updateFamily(long homeId, String familyName, double lon, double lat, String address, List<String> roomNames, boolean overWriteRoom);
}
