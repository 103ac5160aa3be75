/* Stand-in for the camera SDK's doorbell module: its call manager. */
package com.tuya.smart.android.camera.sdk.api;

public interface ITuyaIPCDoorbell {
    ITuyaIPCDoorBellManager getIPCDoorBellManagerInstance();
}
