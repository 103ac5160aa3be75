package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;

import java.util.Map;

/**
 * Checks a dp command before it is packed: a device and at least one dp are needed.
 */
public class DpsValidator {

    public static boolean checkDps(String devId, Map<String, Object> dps) {
        if (TextUtils.isEmpty(devId) || dps == null || dps.isEmpty()) {
            L.e("tyble_DpsValidator", "checkDps failed, devId: " + devId + ", dps: " + dps);
            return false;
        }
        return true;
    }
}
