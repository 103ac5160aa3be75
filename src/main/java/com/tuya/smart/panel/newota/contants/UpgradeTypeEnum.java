/*
 * Maps the cloud's numeric upgrade type to named values; code 1 has none.
 */
package com.tuya.smart.panel.newota.contants;

/**
 * How a firmware upgrade is offered (UpgradeInfoBean.getUpgradeType()): a reminder, a forced
 * upgrade, or one the user finds by checking.
 */
public enum UpgradeTypeEnum {
    HAS_REMIND_UPGRADE(0),
    HAS_FORCE_UPGRADE(2),
    HAS_CHECK_UPGRADE(3);

    private final int type;

    UpgradeTypeEnum(int type) {
        this.type = type;
    }

    /** The enum for a type code, null for a code with no meaning here. */
    public static UpgradeTypeEnum to(int type) {
        // Linear scan: to(2) gives HAS_FORCE_UPGRADE, and to(1) gives null, which callers must
        // handle.
        for (UpgradeTypeEnum value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
