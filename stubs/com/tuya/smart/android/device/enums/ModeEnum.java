/*
 * Stand-in for the device-cloud SDK: whether a DP can be read, written, or both.
 */
package com.tuya.smart.android.device.enums;

public enum ModeEnum {
    RW("rw"),
    RO("ro"),
    WR("wr");

    private final String type;

    ModeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
