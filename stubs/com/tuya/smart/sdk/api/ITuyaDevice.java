/*
 * Stand-in for the device-cloud SDK: the calls on one device.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    /** Sends DPs (a JSON object of DP id to value) to the device. */
    void publishDps(String dps, IResultCallback callback);

    /** Sends DPs by the given channel; the stand-in's devices are reached alike by each. */
    default void publishDps(String dps, com.tuya.smart.sdk.enums.TYDevicePublishModeEnum mode, IResultCallback callback) {
        publishDps(dps, callback);
    }

    /** Sends DPs with the order their keys are to be applied in; the stand-in applies them at once. */
    default void publishDps(String dps, String orderKeys, IResultCallback callback) {
        publishDps(dps, callback);
    }

    /** Asks the device to report one DP: its listeners hear the current value. */
    void getDp(String dpId, IResultCallback callback);

    /** Asks the device to report the given DPs: its listeners hear their current values. */
    void getInitiativeQueryDpsInfoWithDpsArray(java.util.List<Integer> dpIds, IResultCallback callback);

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    /** Removes the device from its home. */
    void removeDevice(IResultCallback callback);

    /** The properties the cloud keeps for the device, by code. */
    void getDeviceProperty(com.tuya.smart.android.device.api.IPropertyCallback<java.util.Map> callback);

    /** Keeps a property (code and value) for the device in the cloud. */
    void saveDeviceProperty(String code, String value, IResultCallback callback);

    /** Gives the device a new name. */
    void renameDevice(String name, IResultCallback callback);

    /** Asks the device for its Wi-Fi signal: its dBm as text, or an error for a device on no Wi-Fi network. */
    void requestWifiSignal(WifiSignalListener listener);

    /** Whether the phone's cloud (MQTT) channel is up: the stand-in's is while a user is signed in. */
    default boolean isMqttConnect() {
        return com.tuya.smart.home.sdk.standin.Cloud.INSTANCE.current != null;
    }

    /** Releases this device handle: its listener stops hearing the device. */
    default void onDestroy() {
        unRegisterDevListener();
    }
}
