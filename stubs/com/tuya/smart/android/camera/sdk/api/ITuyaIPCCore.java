/* Stand-in for the camera SDK's core: which devices are cameras and their configuration. */
package com.tuya.smart.android.camera.sdk.api;

public interface ITuyaIPCCore {
    boolean isIPCDevice(String devId);

    /** Null when the device is no camera. */
    ICameraConfigInfo getCameraConfig(String devId);

    /** The P2P generation of a camera (0 when unknown). */
    int getP2PType(String devId);

    /** A battery camera that sleeps between wake-ups (its schema has the wake-up DP). */
    boolean isLowPowerDevice(String devId);

    /** A P2P camera for the device (its connection fails on this machine: no camera answers). */
    <T> com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P<T> createCameraP2P(String devId);
}
