/*
 * Reports whether the app may post notifications, choosing the check by Android version. From API
 * 24 it asks NotificationManager. From API 19 to 23 it reads the notification app-op through
 * AppOpsManager by reflection. Below API 19, and when reflection fails, it answers true.
 */
package com.tuya.smart.base.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通知栏相关工具类
 */
public class TYNotificationUtils {

    private TYNotificationUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断通知权限是否打开
     */
    public static boolean checkNotificationEnabled(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        //7.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A null NotificationManager counts as disabled.
            if (mNotificationManager != null && mNotificationManager.areNotificationsEnabled()) {
                return true;
            } else {
                return false;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return isNotificationEnabled(context);
            }
        }
        // Reached only below KITKAT, where no check is made, so notifications are assumed enabled.
        return true;
    }

    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean isNotificationEnabled(Context context) {

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        // The uid and package name identify this app to the op check.
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return true;
            }
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // Both members are found by name at runtime, so the check depends on
            // checkOpNoThrow(int, int, String) and the OP_POST_NOTIFICATION field existing under
            // exactly those names.
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the argument passed to get is ignored and the field's int op
            // code is returned.
            int value = (int) opPostNotificationValue.get(Integer.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Only MODE_ALLOWED counts as enabled; any other mode the op returns means
                // disabled.
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            }
        } catch (Exception e) {
            // Any failure to find or call the members falls through to returning true.
            e.printStackTrace();
        }
        return true;
    }

}
