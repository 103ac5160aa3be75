/*
 * Stand-in for the device-cloud SDK's base entry: the application, and whether the signed-in
 * account is served from outside mainland China.
 */
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class TuyaBaseSdk {
    /** The SDK's event bus (greenrobot EventBus), on which device and home changes are posted. */
    public static de.greenrobot.event.EventBus getEventBus() {
        return com.tuya.smart.android.base.TuyaSmartSdk.getEventBus();
    }

    private static final String MAINLAND_CHINA_CODE = "86";

    public static Application getApplication() {
        return TuyaHomeSdk.getApplication();
    }

    /** True when an account is signed in whose country code is not mainland China's. */
    public static boolean isForeignAccount() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user != null && !MAINLAND_CHINA_CODE.equals(user.getPhoneCode());
    }

    private static volatile String sLatitude = "";
    private static volatile String sLongitude = "";

    /** The phone's position, which the SDK sends along with its cloud requests. */
    public static void setLatAndLong(String latitude, String longitude) {
        sLatitude = latitude;
        sLongitude = longitude;
    }

    public static String getLatitude() {
        return sLatitude;
    }

    public static String getLongitude() {
        return sLongitude;
    }
}
