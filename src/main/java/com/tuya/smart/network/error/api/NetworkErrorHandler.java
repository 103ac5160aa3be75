/*
 * A static entry point that forwards error-tip calls to an AbsNetworkErrorHandlerService
 * implementation found through MicroServiceManager. When no implementation is registered, each
 * call logs a warning and returns false, or an empty message.
 */
package com.tuya.smart.network.error.api;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.api.service.MicroServiceManager;

public class NetworkErrorHandler {
    public final static String TAG = "NetworkErrorHandler";
    /**
     * Looked up once, when the class initializes, so a service registered after that point is
     * never picked up.
     */
    private static AbsNetworkErrorHandlerService networkErrorHandlerService = MicroServiceManager.getInstance().findServiceByInterface(AbsNetworkErrorHandlerService.class.getName());

    public static boolean showErrorTip(Context context, String errorCode) {
        if (networkErrorHandlerService == null) {
            Log.w(TAG, "---- can not find AbsNetworkErrorHandlerService!");
            return false;
        }
        return networkErrorHandlerService.showErrorTip(context, errorCode);
    }

    public static boolean showErrorTip(Context context, String errorCode, String errorMsg) {
        if (networkErrorHandlerService == null) {
            Log.w(TAG, "---- can not find AbsNetworkErrorHandlerService!");
            return false;
        }
        return networkErrorHandlerService.showErrorTip(context, errorCode, errorMsg);
    }

    public static String getErrorMessageByCode(Context context, String errorCode) {
        if (networkErrorHandlerService == null) {
            Log.w(TAG, "---- can not find AbsNetworkErrorHandlerService!");
            // Callers get an empty string, not null, when no service exists.
            return "";
        }
        return networkErrorHandlerService.getErrorMessageByCode(context, errorCode);
    }
}
