/*
 * Keeps one process-wide list of the open pairing screens. Callers push a screen when it opens and
 * pop it when it goes away. finishAllActivity closes whatever is left and empties the list. The
 * list holds strong references, so a screen that is never popped stays in it until
 * finishAllActivity runs.
 */
package com.tuya.smart.activator.ui.body.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pairing screens that are open, in the order they were opened, so the flow can close them all.
 */
public final class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> mActivities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInst() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void popActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every pairing screen still open.
     */
    public void finishAllActivity() {
        // The loop runs over a copy, so a screen whose finish() pops itself from the list during
        // the loop does not cause a ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // A screen that is already finishing is skipped, so finish() is not called on it
            // twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared whether or not the finished screens popped themselves, so no
        // reference to them outlives this call.
        mActivities.clear();
    }
}
