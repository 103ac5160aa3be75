/* Stand-in for the camera SDK's pan-tilt-zoom DP callback. */
package com.tuya.smart.android.camera.sdk.callback;

public interface ITuyaIPCPTZListener {
    void onPTZDeviceDpUpdate(String dpCode);
}
