/*
 * Static helpers built on the Application instance that MicroContext holds.
 */
package com.tuya.smart.framework.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tuya.smart.api.MicroContext;

public class AppUtils {

    public static ClassLoader getClassLoader() {
        Application app = MicroContext.getApplication();
        // Before an Application is available, this falls back to the class loader that loaded
        // AppUtils.
        return app != null ? app.getClassLoader() : AppUtils.class.getClassLoader();
    }

    public static Context getContext() {
        // Returns whatever MicroContext holds. The null check in getClassLoader shows that this
        // can be null.
        return MicroContext.getApplication();
    }

    public static String getApplicationName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled package yields an empty string instead of an exception.
            return "";
        }
    }
}
