/*
 * Stand-in for the device-cloud SDK's entry: its calls work on an in-memory cloud (standin/Cloud)
 * instead of the vendor's servers.
 */
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.HomeStandIn;
import com.tuya.smart.home.sdk.standin.UserStandIn;

public class TuyaHomeSdk {
    private static Application sApplication;
    private static final ITuyaUser USER = new UserStandIn();

    public static void init(Application application, String appKey, String appSecret) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * Ends the session: the signed-in user is signed out.
     */
    public static void onDestroy() {
        Cloud.INSTANCE.current = null;
    }

    public static ITuyaUser getUserInstance() {
        return USER;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new HomeStandIn(homeId);
    }
}
