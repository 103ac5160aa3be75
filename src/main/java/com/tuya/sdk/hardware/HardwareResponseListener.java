package com.tuya.sdk.hardware;

import com.tuya.sdk.hardware.bean.HResponse;

/**
 * Hears every frame a local device sends.
 */
public interface HardwareResponseListener {
    void onDevResponse(HResponse hResponse);
}
