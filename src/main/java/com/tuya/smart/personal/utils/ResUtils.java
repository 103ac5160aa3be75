/*
 * Reads a named string entry from the application's manifest meta-data.
 */
package com.tuya.smart.personal.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ResUtils {

    private ResUtils() {

    }

    public static String getMetaData(Context ctx, String name) {
        String value = "";
        try {
            ApplicationInfo applicationInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Appending to "" turns an absent entry, for which Bundle.getString returns null, into
            // the text "null".
            value += applicationInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the empty string is returned.
            e.printStackTrace();
        }
        return value;
    }

}
