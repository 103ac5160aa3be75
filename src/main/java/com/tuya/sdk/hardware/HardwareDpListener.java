package com.tuya.sdk.hardware;

import com.tuya.sdk.hardware.bean.HResponse;

/**
 * Hears the dp frames of local devices.
 */
public interface HardwareDpListener {
    void onDevResponse(HResponse hResponse);
}
