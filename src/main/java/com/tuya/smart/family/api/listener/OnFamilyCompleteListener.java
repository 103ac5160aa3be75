/*
 * Callback for a completed family; longitude is passed before latitude.
 */
package com.tuya.smart.family.api.listener;

import java.util.List;

/**
 * Told when the current family's information was completed: its name, place and rooms.
 */
public interface OnFamilyCompleteListener {
    void onFamilyUpdated(long homeId, String name, double lon, double lat, String geoName, List<String> rooms);
}
