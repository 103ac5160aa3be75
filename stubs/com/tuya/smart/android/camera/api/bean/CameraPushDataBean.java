/* Stand-in for the camera SDK's doorbell push data: the message id it carries and when it was sent. */
package com.tuya.smart.android.camera.api.bean;

public class CameraPushDataBean {
    private String edata;
    private long timestamp;

    public String getEdata() {
        return edata;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
