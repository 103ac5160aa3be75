/*
 * Single-method listener. What data holds depends on status, so an implementation must check
 * status before casting data.
 */
package com.tuya.smart.panel.ota.listener;

/**
 * Hears a firmware upgrade's status (1 progress, 2 failure, 3 success, 5 waiting for the device
 * to wake, 11 timeout) for a firmware type; data is the progress or the failure's Result.
 */
public interface IOtaStatusListener {
    void onStatusChanged(int status, int type, String devId, Object data);
}
