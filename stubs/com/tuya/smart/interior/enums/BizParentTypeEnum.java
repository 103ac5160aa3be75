/*
 * Stand-in for the device-cloud SDK: what a room or group entry is, a device or a group.
 */
package com.tuya.smart.interior.enums;

public enum BizParentTypeEnum {
    DEVICE(6), GROUP(5);

    private final int type;

    BizParentTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
