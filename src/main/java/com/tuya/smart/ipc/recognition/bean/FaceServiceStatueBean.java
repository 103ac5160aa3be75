/*
 * Holds the status text of a camera's face-recognition service, as its service-state view receives
 * it.
 */
package com.tuya.smart.ipc.recognition.bean;

/**
 * The state of a camera's face-recognition (AI vision) service: "activated", "expired" or not
 * activated at all.
 */
public class FaceServiceStatueBean {
    /**
     * Compare getStatus() against this value to tell whether the service has lapsed.
     */
    public static final String STATUS_EXPIRED = "expired";

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
