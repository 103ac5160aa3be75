/*
 * Both checks read the active network from the application MicroContext holds, and any missing
 * piece counts as no network.
 */
package com.tuya.smart.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tuya.smart.api.MicroContext;

/**
 * The phone's network state.
 */
public class TYNetworkUtils {

    /** A network is available (it may still be connecting). */
    public static boolean isAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isAvailable();
    }

    /** A network is connected. */
    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) MicroContext.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of a default network both yield null,
        // which both callers turn into false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
