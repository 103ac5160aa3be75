/*
 * Stand-in for the device-cloud SDK: a SIG mesh device a Bluetooth scan heard.
 */
package com.tuya.smart.android.blemesh.bean;

public class SigMeshSearchDeviceBean extends SearchDeviceBean {
}
