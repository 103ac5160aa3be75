/*
 * Stand-in for the device-cloud SDK: whether a device found on the local network is paired.
 */
package com.tuya.smart.sdk.enums;

public enum DeviceActiveEnum {
    ACTIVE,
    NOT_ACTIVE
}
