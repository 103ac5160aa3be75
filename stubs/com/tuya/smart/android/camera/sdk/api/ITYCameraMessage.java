/* Stand-in for the camera SDK's message centre of one user (alarm messages, their kinds). */
package com.tuya.smart.android.camera.sdk.api;

public interface ITYCameraMessage {
    void destroy();
}
