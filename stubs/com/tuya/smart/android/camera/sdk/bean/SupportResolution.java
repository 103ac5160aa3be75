/* Stand-in for the camera SDK's resolution DP value: {"message": "width*height"}. */
package com.tuya.smart.android.camera.sdk.bean;

public class SupportResolution {
    private String message;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
