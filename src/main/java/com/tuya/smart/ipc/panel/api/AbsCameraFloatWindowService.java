/*
 * Declares the floating camera window as abstract operations: open one for a device from an
 * activity and report success through the callback, close it, and ask whether a given device is
 * playing there.
 */
package com.tuya.smart.ipc.panel.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

/**
 * The camera's picture-in-picture: a small floating window showing a camera over other screens.
 */
public abstract class AbsCameraFloatWindowService extends MicroService {

    public interface Callback {
        void onResult(boolean success);
    }

    public abstract void openFloatWindow(Activity activity, String deviceId, Callback callback);

    public abstract void closeFloatWindow();

    public abstract boolean isPlayInFloatWindow(String deviceId);
}
