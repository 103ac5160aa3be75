/*
 * Each constant carries a fixed status code, which getType reads back.
 */
package com.tuya.smart.panel.ota.enums;

/**
 * What an automatic firmware check found for a device: an upgrade running, one ready to start,
 * one waiting for a sleeping device to wake, or none. The type is the firmware's upgrade status
 * code that stands for it.
 */
public enum OTACheckStatusEnum {
    NO_NEW_VERSION(0),
    READY(1),
    UPDATING(2),
    /**
     * This constant's ordinal is 3 but its code is 5, so look constants up by getType, never by
     * ordinal().
     */
    WAIT_FOR_WAKING(5);

    private final int type;

    OTACheckStatusEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
