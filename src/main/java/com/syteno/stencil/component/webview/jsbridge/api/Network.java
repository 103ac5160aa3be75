/*
 * Answers the page's getNetworkType call from the active network's transports, always through
 * success with a single type field. Any other action returns false, so the page's prompt gets
 * false.
 */
package com.syteno.stencil.component.webview.jsbridge.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.syteno.stencil.component.webview.jsbridge.ApiPlugin;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.Result;

/**
 * The page's network plug-in: the phone's network type (WIFI, CELLULAR, ETHERNET or NONE).
 */
public class Network extends ApiPlugin {

    @Override
    public boolean execute(String action, String paramsJson, CallBackContext callbackContext) {
        if ("getNetworkType".equals(action)) {
            getNetworkType(paramsJson, callbackContext);
            return true;
        }
        return false;
    }

    public void getNetworkType(String jsonArg, final CallBackContext callbackContext) {
        String type = "NONE";
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If there is no connectivity service or no capabilities, the type stays NONE.
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities != null) {
            // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transports reports
            // WIFI. Other transports, such as Bluetooth alone, leave NONE.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                type = "WIFI";
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                type = "CELLULAR";
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                type = "ETHERNET";
            }
        }
        Result result = new Result();
        // The page receives, for example, {"data":{"type":"WIFI"}} as the success JSON.
        result.addData("type", type);
        callbackContext.success(result);
    }
}
