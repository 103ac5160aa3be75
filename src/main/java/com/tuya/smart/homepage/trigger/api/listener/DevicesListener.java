/*
 * An abstract class rather than an interface, with one callback.
 */
package com.tuya.smart.homepage.trigger.api.listener;

import android.app.Activity;

/**
 * Told when the current home's devices are loaded.
 */
public abstract class DevicesListener {
    /**
     * Passes the activity the home page is in.
     */
    public abstract void onDevicesReady(Activity activity);
}
