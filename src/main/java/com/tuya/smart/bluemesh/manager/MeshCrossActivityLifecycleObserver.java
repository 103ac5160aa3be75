/*
 * Counts started activities across the whole app, so the two mesh clients run only while at least
 * one activity is started. The observer must be registered with the Application to get these
 * callbacks.
 */
package com.tuya.smart.bluemesh.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the mesh connections while the app shows: when its first activity starts, both mesh
 * clients start; when its last one stops, both stop.
 */
public class MeshCrossActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * The number of activities that have passed onActivityStarted but not onActivityStopped. Going
     * from one activity to the next starts the new one before stopping the old, so the count stays
     * above zero and the clients are not restarted.
     */
    private int mStarted;

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStarted++ == 0) {
            MeshClientManager.getInstance().startClient();
            SigMeshClientManager.getInstance().startClient();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 check covers a stop with no matching start, such as an activity that was already
        // started when the observer was registered. Without it the count could drop below zero.
        if (mStarted > 0 && --mStarted == 0) {
            MeshClientManager.getInstance().stopClient();
            SigMeshClientManager.getInstance().stopClient();
        }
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
