/* Stand-in for the camera SDK's cloud-storage service state of a camera (10000: none bought). */
package com.tuya.smart.android.camera.sdk.bean;

public class CloudStatusBean {
    public static final int STATUS_NONE = 10000;
    private int status = STATUS_NONE;
    private String key;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
}
