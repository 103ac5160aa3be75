/*
 * Stand-in for the device-cloud SDK's local (LAN) frame types, as the SDK's interior API names them.
 */
package com.tuya.smart.interior.enums;

public enum FrameTypeEnum {
    FRM_LAN_EXT_STREAM(64);

    public final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }
}
