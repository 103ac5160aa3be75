/*
 * Reports whether Wi‑Fi is switched off or is the active network, and opens the system Wi‑Fi
 * settings screen. With a null context, the checks return false and the navigation does nothing.
 */
package com.tuya.smart.activator.ui.kit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public final class NetUtil {

    private NetUtil() {
    }

    public static boolean isWifiDisabled(Context ctx) {
        if (ctx == null) {
            return false;
        }
        // If the WifiManager service is unavailable, the method reports false, which means "not
        // disabled".
        WifiManager mWifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null && !mWifiManager.isWifiEnabled())
            return true;
        else
            return false;
    }

    public static boolean isWifiConnected(Context ctx) {
        if (ctx == null) {
            return false;
        }
        // get an instance of ConnectivityManager service
        ConnectivityManager connectMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr == null) {
            return false;
        }
        // get Active netwrok information
        NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
        // Only the active network counts: no active network, or an active network of another type,
        // gives false.
        if (activeNetInfo != null && (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
            return true;
        } else {
            return false;
        }
    }

    public static void useOtherWifi(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // resolveActivity keeps startActivity from being called when nothing handles the intent;
        // if no check resolves, nothing is started.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    public static void jumpToWifiSettingPage(Context context) {
       // Delegates to useOtherWifi, so both entry points behave the same.
       useOtherWifi(context);
    }
}
