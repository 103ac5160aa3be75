/* Stand-in for the camera SDK's pan-tilt-zoom manager: the PTZ DPs of one camera. */
package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.android.camera.sdk.callback.ITuyaIPCPTZListener;

public interface ITuyaIPCPTZ extends ITuyaIPCDpHelper {
    void addPTZListener(ITuyaIPCPTZListener listener);

    void removePTZListener(ITuyaIPCPTZListener listener);
}
