/*
 * Stand-in for the device-cloud SDK: the kind of owner of a timer.
 */
package com.tuya.smart.home.sdk.constant;

public enum TimerTypeEnum {
    DEVICE,
    DEVICE_GROUP,
    MESH,
    MESH_GROUP
}
