/*
 * Keeps one static, ordered registry of live activities. BaseActivity adds to it in onCreate and
 * removes from it in onDestroy, so the last entry is the most recently created activity. Lookups
 * scan from the newest end. The finish helpers loop over a copy of the list, so removals from the
 * registry during the loop cannot disturb the iteration.
 */
package com.syteno.stencil.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities of the bundles (those on BaseActivity), oldest first, so that a flow can
 * find the foreground page or close pages.
 */
public class Constant {

    /**
     * Holds strong references, so each activity stays reachable until detachActivity removes it.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static void attachActivity(Activity activity) {
        // Removing first means a repeated attach moves the activity to the newest end instead of
        // listing it twice.
        ACTIVITIES.remove(activity);
        ACTIVITIES.add(activity);
    }

    public static void detachActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /**
     * The newest open activity, or null.
     */
    public static Activity getForeActivity() {
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }

    /**
     * The newest open activity of the given class (fully qualified name), or null.
     */
    public static Activity findActivityByName(String className) {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            // Matches the fully qualified class name, so each match is exact to one class.
            if (ACTIVITIES.get(i).getClass().getName().equals(className)) {
                return ACTIVITIES.get(i);
            }
        }
        return null;
    }

    /**
     * Closes every open activity but the foreground one.
     */
    public static void finishOtherActivity() {
        Activity fore = getForeActivity();
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (activity != fore) {
                activity.finish();
            }
        }
    }

    /**
     * Closes every open activity but those of the given class (Activity.getLocalClassName()).
     */
    public static void finishOtherActivity(String localClassName) {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            // Compares getLocalClassName, which is relative to the app package, unlike the full
            // name that findActivityByName matches.
            if (!activity.getLocalClassName().equals(localClassName)) {
                activity.finish();
            }
        }
    }

    /**
     * Closes every open activity.
     */
    public static void finishActivity() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
    }

    /**
     * Leaves the app: every open activity closes.
     */
    public static void exitApplication() {
        finishActivity();
    }
}
