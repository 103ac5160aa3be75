/*
 * Stores the push-notification setting in preferences: an int status that reads as 1 until first
 * written. updateLocalPushStatus also sets a flag, so callers can tell a stored status from that
 * default.
 */
package com.tuya.com.personal_setting.utils;

import com.syteno.stencil.utils.PreferencesUtil;

public class PushStatusUtils {
    private static final String SETTING_PUSH_STATUS = "setting_push_status";
    private static final String SETTING_PUSH_STATUS_REQUESTED = "push_status_requesed";

    public static int getLocalPushStatus() {
        return PreferencesUtil.getInt(SETTING_PUSH_STATUS, 1);
    }

    public static void updateLocalPushStatus(int status) {
        PreferencesUtil.set(SETTING_PUSH_STATUS, status);
        PreferencesUtil.set(SETTING_PUSH_STATUS_REQUESTED, true);
    }

    public static boolean isPushStatusRequested() {
        return PreferencesUtil.getBoolean(SETTING_PUSH_STATUS_REQUESTED, false);
    }
}
