/*
 * Stand-in for the device-cloud SDK: one entry of a mesh pairing log, as the statistics service
 * uploads it.
 */
package com.tuya.smart.android.blemesh.bean;

public class MeshLogUploadDataBean {
}
