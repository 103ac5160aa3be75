/* Stand-in for the camera SDK's device-change callback (a DP, removal, online state, info). */
package com.tuya.smart.android.camera.sdk.callback;

public interface OnDeviceChangedListener {
    void onDeviceDpUpdate(String dpCode);

    void onDeviceRemoved();

    void onDeviceStatusChanged(boolean online);

    void onDeviceNetworkStatusChanged(boolean status);

    void onDeviceInfoUpdate();
}
