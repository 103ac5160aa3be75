/*
 * Stand-in for the device-cloud SDK (outside code): a change of a device posted on the SDK's event
 * bus; mode 1 is its removal.
 */
package com.tuya.smart.interior.event;

public class DeviceUpdateEventModel {
    public final String devId;
    public final int mode;

    public DeviceUpdateEventModel(String devId, int mode) {
        this.devId = devId;
        this.mode = mode;
    }
}
