/*
 * Stand-in for the device-cloud SDK: the state of the phone's connection to a Bluetooth mesh.
 */
package com.tuya.smart.android.blemesh.bean;

public enum MeshClientStatusEnum {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
