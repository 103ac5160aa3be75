/*
 * Stand-in for the device-cloud SDK: the channel a DP is sent by (the local network, the cloud, or
 * whichever reaches the device). The stand-in's devices are reached the same way by each.
 */
package com.tuya.smart.sdk.enums;

public enum TYDevicePublishModeEnum {
    TYDevicePublishModeLocal, TYDevicePublishModeInternet, TYDevicePublishModeAuto
}
