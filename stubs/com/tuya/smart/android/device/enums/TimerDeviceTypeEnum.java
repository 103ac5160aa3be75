/*
 * Stand-in for the device-cloud SDK: whether a timer belongs to a device or a group.
 */
package com.tuya.smart.android.device.enums;

public enum TimerDeviceTypeEnum {
    DEVICE,
    GROUP
}
