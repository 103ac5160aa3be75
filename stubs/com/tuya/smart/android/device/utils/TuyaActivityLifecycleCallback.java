/*
 * Stand-in for the device-cloud SDK: tells whether the app is in the foreground, by counting its
 * started activities from the first ask on.
 */
package com.tuya.smart.android.device.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started minus stopped activities, floored at zero, from the first getInstance call on;
 * activities started earlier are not counted.
 */
public class TuyaActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private static TuyaActivityLifecycleCallback sInstance;
    private int started;

    public static synchronized TuyaActivityLifecycleCallback getInstance(Application application) {
        if (sInstance == null) {
            sInstance = new TuyaActivityLifecycleCallback();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
