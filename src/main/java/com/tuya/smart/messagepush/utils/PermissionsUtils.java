/*
 * Answers whether this app's own manifest requests a given permission. Each method reads the
 * package's requestedPermissions through the application context's package manager and scans for
 * an exact match. isPermissionSMS and isPermissionPhone are fixed-name forms of isPermissionExist.
 * A requested permission is not necessarily granted at runtime, so a true result says nothing
 * about the user's grant.
 */
package com.tuya.smart.messagepush.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;

public class PermissionsUtils {
    private static final String RECEIVE_SMS = "android.permission.RECEIVE_SMS";
    private static final String CALL_PHONE = "android.permission.CALL_PHONE";

    public static boolean isPermissionSMS() {
        try {
            PackageInfo packageInfo = MicroContext.getApplication().getPackageManager()
                    .getPackageInfo(
                            MicroContext.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
            // If the manifest requests no permissions, the array is null and the loop throws. The
            // catch turns that into false, as it does when the package lookup fails.
            String permission[] = packageInfo.requestedPermissions;
            for (String str : permission) {
                if (TextUtils.equals(str, RECEIVE_SMS)) {
                    L.d("MessagePush","======>Permission RECEIVE_SMS");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isPermissionPhone() {
        try {
            PackageInfo packageInfo = MicroContext.getApplication().getPackageManager()
                    .getPackageInfo(
                            MicroContext.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
            String permission[] = packageInfo.requestedPermissions;
            for (String str : permission) {
                if (TextUtils.equals(str, CALL_PHONE)) {
                    L.d("MessagePush","======>Permission CALL_PHONE");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isPermissionExist(String permissionKey){
        try {
            PackageInfo packageInfo = MicroContext.getApplication().getPackageManager()
                    .getPackageInfo(
                            MicroContext.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
            // TextUtils.equals matches a null key only against a null entry, so a null
            // permissionKey finds nothing unless an entry is null.
            String permissons[] = packageInfo.requestedPermissions;
            for (String str : permissons) {
                if (TextUtils.equals(str, permissionKey)) {
                    L.d("MessagePush","isPermissionHave: " + permissionKey);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
