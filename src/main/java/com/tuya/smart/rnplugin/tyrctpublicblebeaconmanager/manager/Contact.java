/*
 * Five shared string constants. As interface fields they are implicitly public, static and final,
 * so any class can reference them.
 */
package com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.manager;

public interface Contact {

    String MMKV_NAME = "BEACON_DATA";
    String ISOPENNOTIFY = "BEACON_IS_OPEN_NOTIFY";
    String BEACONISOPENEVENTAPPROACHING = "BEACON_IS_OPEN_EVENT_APPROACHING";
    String BEACONISOPENEVENTLEAVE = "BEACON_IS_OPEN_EVENT_LEAVE";
    String BEACONOPENRSSI = "BEACON_OPEN_RSSI";
}
