/*
 * Starts a service as a foreground service on API 26 and later, and retries with startService if
 * that throws. Each failure is only logged, and on earlier releases the method returns without
 * starting anything.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class CameraServiceUtils {
    public static final String TAG = "ServiceUtils";

    private CameraServiceUtils() {
    }

    public static void startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                context.startForegroundService(intent);
            } catch (Exception e) {
                L.e(TAG,"startForegroundService error: "+e.toString());
                try {
                    context.startService(intent);
                } catch (Exception e1) {
                    L.e(TAG,"startService error: "+e1.toString());
                }
            }
        }
    }
}
