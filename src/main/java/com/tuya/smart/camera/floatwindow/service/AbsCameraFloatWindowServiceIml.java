/*
 * Implements the float window service by forwarding calls to the FloatWindowManager singleton.
 * Opening is checked first: a null activity or an empty device id reports false at once, on the
 * caller's thread. Otherwise the window is opened on the activity's UI thread and the result goes
 * to the callback from there. Closing and the per-device play check call the manager directly.
 */
package com.tuya.smart.camera.floatwindow.service;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.camera.floatwindow.utils.FloatWindowManager;
import com.tuya.smart.ipc.panel.api.AbsCameraFloatWindowService;

public class AbsCameraFloatWindowServiceIml extends AbsCameraFloatWindowService {
    @Override
    public void openFloatWindow(final Activity activity, final String deviceId, final Callback callback) {
        if (activity == null || TextUtils.isEmpty(deviceId)) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // runOnUiThread runs the task at once when already on the UI thread; from any other thread
        // it is queued, so the callback fires later.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The window is opened whether or not a callback is given.
                boolean result = FloatWindowManager.INSTANCE.openFloatWindow(activity, deviceId);
                if(callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    @Override
    public void closeFloatWindow() {
        FloatWindowManager.INSTANCE.closeFloatWindow();
    }

    @Override
    public boolean isPlayInFloatWindow(String deviceId) {
        return FloatWindowManager.INSTANCE.isPlayInFloatWindow(deviceId);
    }
}
