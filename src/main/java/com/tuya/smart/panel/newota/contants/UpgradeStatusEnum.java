/*
 * Maps the cloud's numeric upgrade status to named values.
 */
package com.tuya.smart.panel.newota.contants;

/**
 * A firmware's upgrade status as the cloud reports it (UpgradeInfoBean.getUpgradeStatus()).
 */
public enum UpgradeStatusEnum {
    NO_UPGRADE(0),
    NEW_UPDATE(1),
    UPGRADING(2),
    /** The upgrade was sent to a sleeping (NB) device, which takes it when it wakes. */
    HAS_SEND_COMMAND_FOR_NB_DEVICE(5);

    private final int status;

    UpgradeStatusEnum(int status) {
        this.status = status;
    }

    /** The enum for a status code, null for a code with no meaning here. */
    public static UpgradeStatusEnum to(int status) {
        // Linear scan over the four values: to(5) gives HAS_SEND_COMMAND_FOR_NB_DEVICE, while
        // to(3) gives null, so callers must check for null.
        for (UpgradeStatusEnum value : values()) {
            if (value.status == status) {
                return value;
            }
        }
        return null;
    }
}
