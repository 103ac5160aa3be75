/*
 * A single-method listener registered with the beacon trigger manager; it receives one message
 * string.
 */
package com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.manager;

/**
 * Told the leave message when the phone leaves a beacon device's fence with its notice on.
 */
public interface ExitCallback {
    void onExit(String message);
}
