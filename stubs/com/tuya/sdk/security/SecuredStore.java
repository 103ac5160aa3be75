/* Stand-in for the device-cloud SDK's secured store: only the application context it holds. */
package com.tuya.sdk.security;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class SecuredStore {
    /** The application context the SDK was started with. */
    public static Context mContext = TuyaHomeSdk.getApplication();
}
