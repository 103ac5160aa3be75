/*
 * Common contract for the per-device-type firmware checks that OtaCheckManager hands out.
 */
package com.tuya.smart.panel.newota.check;

import android.content.Context;

import com.tuya.smart.panel.ota.api.IOTACheckResult;

public interface IOtaChecker {

    void autoCheck(Context context, String mDevId,IOTACheckResult iResultCallback, boolean isNightTheme);
}
