package com.tuya.sdk.hardware;

/**
 * Hears the local hardware service start and stop.
 */
public interface HardwareServiceListener {
    void onServiceStarted();

    void onServiceStopped();
}
