/*
 * Stand-in for the device-cloud SDK's store of the app's third-party keys (push, social login):
 * a key's value is the application's manifest meta-data of that name, "" when it has none.
 */
package com.tuya.smart.android.thirdparty.duck;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tuya.smart.api.MicroContext;

public class ThirdPartyTool {

    public static String getString(String key) {
        try {
            ApplicationInfo info = MicroContext.getApplication().getPackageManager()
                    .getApplicationInfo(MicroContext.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
