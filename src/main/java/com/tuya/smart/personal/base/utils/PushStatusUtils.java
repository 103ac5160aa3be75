/*
 * Stores the push-notification status in preferences as an int that defaults to 1. Each update
 * also records a flag marking that a status has been requested.
 */
package com.tuya.smart.personal.base.utils;

import com.syteno.stencil.utils.PreferencesUtil;

public class PushStatusUtils {

    private static final String SETTING_PUSH_STATUS_REQUESTED = "push_status_requesed";

    public static int getLocalPushStatus() {
        return PreferencesUtil.getInt("setting_push_status", 1);
    }

    public static void updateLocalPushStatus(int status) {
        PreferencesUtil.set("setting_push_status", status);
        //设置已经请求过notification
        PreferencesUtil.set(SETTING_PUSH_STATUS_REQUESTED, true);
    }

    /**
     * False until updateLocalPushStatus has run at least once.
     */
    public static boolean isPushStatusRequested() {
        return PreferencesUtil.getBoolean(SETTING_PUSH_STATUS_REQUESTED, false);
    }
}
