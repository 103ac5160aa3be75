package com.tuya.smart.panel.ota.enums;

/**
 * What an automatic firmware check found for a device: an upgrade running, one ready to start,
 * one waiting for a sleeping device to wake, or none.
 */
public enum OTACheckStatusEnum {
    UPDATING,
    READY,
    WAIT_FOR_WAKING,
    NO_NEW_VERSION
}
