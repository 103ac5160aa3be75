/*
 * Keeps the push-notification status in shared preferences, and marks that it was stored at least
 * once, so callers can tell a saved value from the default.
 */
package com.tuya.smart.message.base.utils;

import com.tuya.smart.android.base.utils.PreferencesUtil;

public class PushStatusUtils {
    private static final String SETTING_PUSH_STATUS_REQUESTED = "push_status_requesed";

    /**
     * Returns 1 until updateLocalPushStatus has stored a value.
     */
    public static int getLocalPushStatus() {
        return PreferencesUtil.getInt("setting_push_status", 1);
    }

    public static void updateLocalPushStatus(int status) {
        PreferencesUtil.set("setting_push_status", status);
        PreferencesUtil.set(SETTING_PUSH_STATUS_REQUESTED, true);
    }

    public static boolean isPushStatusRequested(){
        return PreferencesUtil.getBoolean(SETTING_PUSH_STATUS_REQUESTED,false);
    }
}
