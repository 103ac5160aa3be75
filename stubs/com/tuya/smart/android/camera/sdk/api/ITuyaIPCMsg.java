/* Stand-in for the camera SDK's message module. */
package com.tuya.smart.android.camera.sdk.api;

public interface ITuyaIPCMsg {
    ITYCameraMessage createCameraMessage();

    com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo createVideoMessagePlayer();
}
