/*
 * Carries the device id handed to a DP operator; the id is fixed at construction.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

/** The camera (or NVR) whose DPs an operator reads. */
public class CameraDeviceBean {
    private final String devId;

    public CameraDeviceBean(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
