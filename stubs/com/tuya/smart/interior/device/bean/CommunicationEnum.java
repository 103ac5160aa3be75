/*
 * Stand-in for the device-cloud SDK: the ways a device is reached.
 */
package com.tuya.smart.interior.device.bean;

public enum CommunicationEnum {
    LAN,
    MQTT,
    HTTP,
    BLE,
    SIGMESH,
    TUYA_MESH
}
