/* Stand-in for the camera SDK's cloud-storage module. */
package com.tuya.smart.android.camera.sdk.api;

public interface ITuyaIPCCloud {
    /** Whether the camera's product offers cloud storage. */
    boolean isSupportCloudStorage(String devId);

    com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera createCloudCamera();
}
