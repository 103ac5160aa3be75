package com.tuya.smart.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tuya.tyutils.config.TYAppConfig;
import com.tuya.tyutils.logger.TYLogUtil;

import java.util.List;

public final class ApplicationUtil {

    /**
     * Retrieves application version name.
     *
     * @param context The application context.
     * @return The application version name.
     */
    @Deprecated
    public static String getAppVersionName(Context context) {
        return getAppVersionName();
    }

    /**
     * Returns "0" when the version name is empty or cannot be read.
     */
    public static String getAppVersionName() {
        String versionName = "0";
        try {
            PackageManager packageManager = TYAppConfig.getApplication().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(TYAppConfig.getApplication().getPackageName(), 0);
            versionName = packInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Gets the application name of a package.
     *
     * @param context The application context.
     * @param pkgName The package name.
     * @return The application name.
     */
    @Deprecated
    public static String getApplicationName(Context context, String pkgName) {
        return getApplicationName(pkgName);
    }

    /**
     * Gets the application name of a package.
     *
     * @param packageName The package name.
     * @return The application name.
     */
    public static String getApplicationName(String packageName) {
        // When the package is not found, an empty name is returned.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = TYAppConfig.getApplication().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    /**
     * Judge whether a package was installed
     *
     * @param packageName package or application name
     * @return whether the package was installed
     */
    public static boolean isAppInstalled(String packageName) {
        // GET_ACTIVITIES is requested, but only the presence or absence of NameNotFoundException
        // is used.
        PackageManager pm = TYAppConfig.getApplication().getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * If the package has no launcher activity, getLaunchIntentForPackage returns null and nothing is started.
     */
    public static void restartApplication() {
        Application application = TYAppConfig.getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (intent == null) {
            TYLogUtil.e("ApplicationUtil", "Didn't exist launcher activity.");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /**
     * Relaunches application with main activity.
     *
     * @param isKillProcess whether if current process kill
     */
    public static void relaunchApp(boolean isKillProcess) {
        Application application = TYAppConfig.getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // There is no launcher activity, so nothing is started and the process is not killed.
        if (intent == null) {
            TYLogUtil.e("ApplicationUtil", "Didn't exist launcher activity.");
            return;
        }
        // NEW_TASK is required because this starts from the Application context, and CLEAR_TASK
        // drops the existing back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        application.startActivity(intent);

        // The kill runs after startActivity, so the new launch request has already been sent.
        if (isKillProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }


    /**
     * Checks if application is brought to background.
     *
     * @return True if application is brought to background, otherwise false .
     */
    public static boolean isApplicationBroughtToBackground() {
        String processName = TYAppConfig.getApplication().getApplicationContext().getPackageName();
        ActivityManager activityManager = (ActivityManager) TYAppConfig.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) TYAppConfig.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        // An unavailable ActivityManager is reported as being in the foreground.
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processList) {
            // The prefix match also covers sub-processes such as "pkg:remote". A locked screen
            // counts as background even when the app is in the foreground.
            if (process.processName.startsWith(processName)) {
                final boolean isBackground = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                final boolean isLockedState = keyguardManager.inKeyguardRestrictedInputMode();
                // The first matching process decides the result.
                return isBackground || isLockedState;
            }
        }
        return false;
    }

}
