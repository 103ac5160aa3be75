/*
 * Stand-in for the device-cloud SDK's DP schema data types (outside code).
 */
package com.tuya.smart.android.device.enums;

public enum DataTypeEnum {
    OBJ("obj"),
    RAW("raw");

    private final String type;

    DataTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
