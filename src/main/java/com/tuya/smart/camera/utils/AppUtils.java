/*
 * Gives the framework's application context and judges the background state from the running
 * process list. The app counts as foreground only when its own process, matched by package name,
 * has foreground importance.
 */
package com.tuya.smart.camera.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** The application context for the camera bundle, and whether the app runs in the background. */
public class AppUtils {
    public static Context getContext() {
        return com.tuya.smart.framework.util.AppUtils.getContext();
    }

    public static boolean isAppOnBackground() {
        Context context = getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // With no activity manager or no process list, the app is taken to be in the background;
        // the same holds when no process matches the package name.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
