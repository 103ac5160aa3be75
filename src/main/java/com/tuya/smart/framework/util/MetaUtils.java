/*
 * Reads a string from the application's manifest meta-data, falling back to the given default when
 * the package info or its meta-data bundle cannot be obtained.
 */
package com.tuya.smart.framework.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Allow read meta-data out of application
 *
 */
public class MetaUtils {
    private static final String TAG = "MetaUtils";

    public static String getMetaData(Application app, String metaKey, String defaultValue) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, "getMetaData failed: ", e);
        }

        if (applicationInfo == null || applicationInfo.metaData == null)
            return defaultValue;

        // Once a bundle exists the default is no longer used, so a key missing from a present
        // bundle returns null rather than defaultValue.
        return applicationInfo.metaData.getString(metaKey);
    }
}
