/*
 * Stand-in for the device-cloud SDK: one pairing run of devices onto a Wi-Fi network.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
