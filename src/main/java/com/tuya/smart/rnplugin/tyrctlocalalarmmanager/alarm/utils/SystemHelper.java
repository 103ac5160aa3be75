/*
 * Static helpers that check whether a package is installed and bring this app's task to the front
 * when it is in the background. Foreground state comes from the TuyaActivityLifecycleCallback
 * instance for the application, and setTopApp checks it before searching the running tasks.
 */
package com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tuya.smart.android.device.utils.TuyaActivityLifecycleCallback;

import java.util.List;

public class SystemHelper {

    public static boolean appIsExist(Context context, String packageName) {
        boolean ret = false;
        // packageName must not be null, since trim() is called on it; a blank name returns false
        // without querying the package manager.
        if (!("".equals(packageName.trim()))) {
            // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data,
            // so such a package counts as present.
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (PackageInfo packageInfo : packageInfos) {
                String packageNameSource = packageInfo.packageName;
                if (packageNameSource.equals(packageName)) {
                    ret = true;
                    break;
                } else {
                    ret = false;
                }
            }
        }
        return ret;
    }

    public static void setTopApp(Context context) {
        boolean isForegroundApp = isRunningForeground(context);
        if (!isForegroundApp) {
            /**获取ActivityManager*/
            ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            /**获得当前运行的task*/
            List<ActivityManager.RunningTaskInfo> taskList = mAm.getRunningTasks(100);
            // At most 100 tasks are requested, and from API 21 the list holds only the caller's
            // own tasks; the first task whose top activity belongs to this package is moved to the
            // front and the loop stops.
            for (ActivityManager.RunningTaskInfo rti : taskList) {
                /**找到本应用的 task，并将它切换到前台*/
                if (rti.topActivity.getPackageName().equals(context.getPackageName())) {
                    mAm.moveTaskToFront(rti.id, 0);
                    break;
                }
            }
        }
    }

    /**
     * 是否在前台
     */
    public static boolean isRunningForeground(Context context) {
        Application application = (Application) context.getApplicationContext();
        return TuyaActivityLifecycleCallback.getInstance(application).isForeground();
    }


}
