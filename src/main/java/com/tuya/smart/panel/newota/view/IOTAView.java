/*
 * Holder interface for the upgrade page's nested callback types; it declares no methods of its
 * own.
 */
package com.tuya.smart.panel.newota.view;

/**
 * The firmware upgrade page's parts.
 */
public interface IOTAView {

    /** Hears an upgrade's progress from the model: its status, the firmware type, the device. */
    interface IOTAControlModel {
        void onStatusChanged(int otaStatus, int otaType, String devId, Object obj);
    }
}
