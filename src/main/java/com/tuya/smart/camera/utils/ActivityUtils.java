/*
 * Keeps a static, synchronized list of weak references to activities in attach order, so a
 * finished activity that was never detached can still be collected. getTopActivity walks back from
 * the newest entry to the first live one. detachActivity also prunes cleared entries, and
 * finishCamera finishes every activity and empties the list. The last three methods only forward
 * to the stencil library's activity helpers.
 */
package com.tuya.smart.camera.utils;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** The camera screens' stack: each attaches itself on create and detaches on destroy. */
public class ActivityUtils {
    /**
     * Newest entry last; entries whose activity was collected stay until a detach or finishCamera
     * removes them.
     */
    private static final List<WeakReference<Activity>> STACK = new ArrayList<>();

    public static synchronized void attachActivity(Activity activity) {
        STACK.add(new WeakReference<>(activity));
    }

    public static synchronized void detachActivity(Activity activity) {
        // Walking from the end keeps the indices of unvisited entries valid while entries are
        // removed. Every entry for the activity goes, so a double attach needs only one detach.
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity a = STACK.get(i).get();
            if (a == null || a == activity) {
                STACK.remove(i);
            }
        }
    }

    public static synchronized Activity getTopActivity() {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity a = STACK.get(i).get();
            // A finishing activity is passed over: if the newest one is finishing, the one below
            // it is returned.
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    /** Closes every camera screen. */
    public static synchronized void finishCamera() {
        // Walks a copy of the list and then clears it, so a later detachActivity from a finished
        // screen finds nothing left to remove.
        for (WeakReference<Activity> ref : new ArrayList<>(STACK)) {
            Activity a = ref.get();
            if (a != null) {
                a.finish();
            }
        }
        STACK.clear();
    }

    public static void back(Activity activity) {
        com.syteno.stencil.utils.ActivityUtils.back(activity);
    }

    public static void startActivity(Activity activity, Intent intent, int direction, boolean finishLastActivity) {
        com.syteno.stencil.utils.ActivityUtils.startActivity(activity, intent, direction, finishLastActivity);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int direction, boolean finishLastActivity) {
        com.syteno.stencil.utils.ActivityUtils.startActivityForResult(activity, intent, requestCode, direction, finishLastActivity);
    }
}
