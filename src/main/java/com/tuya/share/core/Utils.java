/*
 * Stateless checks used before sharing: whether WeChat or QQ is installed, whether a network is
 * available, and whether a URL or path points to a remote resource or an existing local file. It
 * also has a reflective StrictMode switch.
 */
package com.tuya.share.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

final class Utils {

    private static final String PACKAGE_NAME_WX = "com.tencent.mm";

    private static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";

    /**
     * 判断链接是否是远程链接
     *
     * @param imgUrl imgUrl
     * @return boolean
     */
    static boolean isRemoteUrl(String imgUrl) {
        return !TextUtils.isEmpty(imgUrl) && (imgUrl.startsWith("http")
            || imgUrl.startsWith("https"));
    }

    /**
     * 判断微信是否安装
     *
     * @param context context
     * @return boolean
     */
    static boolean isWXInstalled(Context context) {
        return isApkInstalled(context, PACKAGE_NAME_WX);
    }

    /**
     * 判断 QQ 是否安装
     *
     * @param context context
     * @return boolean
     */
    static boolean isQQInstalled(Context context) {
        return isApkInstalled(context, PACKAGE_NAME_QQ);
    }

    /**
     * 判断某个 app 是否安装
     *
     * @param context     context
     * @param packageName packageName
     * @return boolean
     */
    static boolean isApkInstalled(Context context, String packageName) {
        // Scans the full installed-package list, with flags 0, for an exact package-name match; a
        // null list counts as not installed.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        if (packageInfoList != null) {
            for (PackageInfo info : packageInfoList) {
                if (packageName.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean isFileExist(String path){
        if(!TextUtils.isEmpty(path)){
            // File.exists is also true for a directory, so this does not confirm the path is a
            // regular file.
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    static boolean isNetworkConnected(Context context){
        // A missing ConnectivityManager and a missing active network are both treated as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(manager == null)
            return false;

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if(networkInfo == null)
            return false;

        // A connection that is still being set up already counts as connected.
        return networkInfo.isConnectedOrConnecting();
    }

    static void disableStrictMode() {
        // Runs only on API 24 (N) or later. It looks up the hidden StrictMode method by reflection
        // and calls it statically, with a null receiver. Any exception, such as the method not
        // being found, is swallowed, so the call then has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method ddfu = StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure");
                ddfu.invoke(null);
            } catch (Exception ignored) {
            }
        }
    }
}
