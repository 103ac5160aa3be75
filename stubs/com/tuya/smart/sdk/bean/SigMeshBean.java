/*
 * Stand-in for the device-cloud SDK: a Bluetooth SIG mesh network of a home.
 */
package com.tuya.smart.sdk.bean;

public class SigMeshBean extends BlueMeshBean {
}
