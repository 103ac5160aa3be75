/*
 * Stand-in for the device-cloud SDK: the calls on one device.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    /** Sends DPs (a JSON object of DP id to value) to the device. */
    void publishDps(String dps, IResultCallback callback);

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    /** Removes the device from its home. */
    void removeDevice(IResultCallback callback);

    /** Gives the device a new name. */
    void renameDevice(String name, IResultCallback callback);

    /** Asks the device for its Wi-Fi signal: the stand-in's devices have no radio to measure. */
    default void requestWifiSignal(WifiSignalListener listener) {
        if (listener != null) {
            listener.onError("WIFI_SIGNAL_UNKNOWN", "the device reports no Wi-Fi signal");
        }
    }

    /** Releases this device handle: its listener stops hearing the device. */
    default void onDestroy() {
        unRegisterDevListener();
    }
}
