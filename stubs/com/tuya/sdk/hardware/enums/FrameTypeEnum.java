package com.tuya.sdk.hardware.enums;

/**
 * Stand-in for the device-cloud SDK's local frame types (outside code).
 */
public enum FrameTypeEnum {
    CONTROL(7),
    STATUS(8),
    HEART_BEAT(9),
    DP_QUERY(10),
    LAN_GW_UPDATE(12),
    CONTROL_NEW(13),
    DP_QUERY_NEW(16),
    FRM_LAN_EXT_STREAM(64),
    UNKNOWN(-1);

    public final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static FrameTypeEnum to(int type) {
        for (FrameTypeEnum value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
