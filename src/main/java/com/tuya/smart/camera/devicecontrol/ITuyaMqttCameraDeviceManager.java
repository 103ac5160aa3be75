package com.tuya.smart.camera.devicecontrol;

import com.tuya.smart.android.camera.sdk.api.ITuyaIPCPTZ;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

/**
 * A camera's device control over the DP channel: which DP codes it has, their values and schema
 * properties, sending a DP, and the device's changes (posted as camera notifications).
 */
public interface ITuyaMqttCameraDeviceManager {
    String getDevId();

    ITuyaDevice getTuyaDevice();

    ITuyaIPCPTZ getPTZManager();

    void registorTuyaDeviceListener();

    void unRegistorTuyaDeviceListener();

    boolean querySupportByDPCode(String dpCode);

    <T> T queryValueByDPCode(String dpCode, Class<T> type);

    <T> T querySchemaPropertyByDPCode(String dpCode, Class<T> type);

    /** Sends a DP; the callback hears once the device echoes it back (or the send fails). */
    void publishDP(String dpCode, Object value, IPublishDpsCallback callback);

    /** Whether a DP was sent and the device has not echoed it yet. */
    boolean isNotDPSynchronized(String dpCode);

    void onDestroy();
}
