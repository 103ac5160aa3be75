/*
 * Passes every activity query and the finish request to the stencil's Constant, so the answers are
 * whatever that class keeps.
 */
package com.tuya.smart.utils;

import android.app.Activity;

import com.syteno.stencil.app.Constant;

/**
 * The open activities of the app (as the stencil keeps them), for flows that need the foreground
 * page or a page of a given class.
 */
public final class ActivityStackUtil {

    private ActivityStackUtil() {
    }

    /**
     * Returns the activity that Constant reports as being in front. That may be null.
     */
    public static Activity getForeActivity() {
        return Constant.getForeActivity();
    }

    /**
     * The newest open activity of the given class name (fully qualified), or null.
     */
    public static Activity findActivityByName(String className) {
        return Constant.findActivityByName(className);
    }

    public static void finishOtherActivity() {
        Constant.finishOtherActivity();
    }
}
