/*
 * Module entry point that reacts only to the global user event and reads its login flag to start
 * or stop geofence handling. Every event is logged, and events with any other name are ignored.
 */
package com.tuya.smart.nearunlock.enter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.module.ModuleApp;

public class NearUnlockUserLoginEvent extends ModuleApp {

    private static final String TAG = "NearUnlockUserLoginEvent";

    @Override
    public void invokeEvent(String eventName, Bundle bundle) {
        L.d(TAG, "invokeEvent() called with: eventName = [" + eventName + "], bundle = [" + bundle + "]");
        if (TextUtils.equals(eventName, "global_user_event")) {
            // A bundle without the login key yields false, which is handled as a logout.
            boolean isLogin = bundle.getBoolean("login");
            if (!isLogin) {
                NearUnlockOperateManager.getInstance().onLogout();
            } else {
                NearUnlockOperateManager.getInstance().onLogin();
            }
        }
    }

    @Override
    public void route(Context context, String url, Bundle bundle, int i) {

    }
}
