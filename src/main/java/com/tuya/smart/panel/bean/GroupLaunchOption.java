/*
 * Group launch options: a device's options plus a nested dpCodes bundle.
 */
package com.tuya.smart.panel.bean;

import android.os.Bundle;

import java.util.Map;

/**
 * The launch options of a group's RN panel: a device's, with the group id and the group's DP
 * codes (DP id to code).
 */
public class GroupLaunchOption extends DeviceLaunchOption {
    /**
     * Each value is stored through String.valueOf, so 12 becomes "12"; a null map gives an empty
     * dpCodes bundle, and a second call replaces the first.
     */
    public void setDpCodes(Map<String, Object> dpCodes) {
        Bundle codes = new Bundle();
        if (dpCodes != null) {
            for (Map.Entry<String, Object> entry : dpCodes.entrySet()) {
                codes.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        mDevInfo.putBundle("dpCodes", codes);
    }
}
