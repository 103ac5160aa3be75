/* Stand-in for the camera SDK's DP helper: a device's DPs read and sent by code. */
package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaIPCDpHelper {
    boolean querySupportByDPCode(String dpCode);

    <T> T getCurrentValue(String dpCode, Class<T> type);

    <T> T getSchemaProperty(String dpCode, Class<T> type);

    void publishDps(String dpCode, Object value, IResultCallback callback);

    /** Asks the device for its DPs' current values. */
    void startQuery();

    void onDestroy();
}
