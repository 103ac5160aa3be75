/*
 * Reads the boolean resource is_support_home_manager from the application's resources on every
 * call and logs the value at warn level before returning it.
 */
package com.tuya.smart.commonbiz.api.family;

import com.tuya.commonbiz.api.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;

public class FamilyConfigUtil {
    private static String KEY_PACKCONFIG_HOME_MANAGER_SUPPORT = "is_support_home_manager";
    private static String TAG = "FamilyConfigUtil";

    public static boolean isSupportHomeManager() {
        boolean isSupport = MicroContext.getApplication().getResources().getBoolean(R.bool.is_support_home_manager);
        L.w(TAG, "  PackConfig ,is_support_home_manager: " + isSupport);
        return isSupport;
    }
}
