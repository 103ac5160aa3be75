/*
 * Pure pass-through: every static method forwards its arguments to the ActivityUtils method of the
 * same name. Null handling, the finish-then-transition order and the direction codes are therefore
 * exactly those of ActivityUtils.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * The same page starts and closes as ActivityUtils, under the name the activator screens use.
 */
public class BaseActivityUtils {

    public static void startActivity(Activity activity, Intent intent, int direction, boolean finishLastActivity) {
        ActivityUtils.startActivity(activity, intent, direction, finishLastActivity);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int direction, boolean finishLastActivity) {
        ActivityUtils.startActivityForResult(activity, intent, requestCode, direction, finishLastActivity);
    }

    public static void back(Activity activity) {
        // Gets ActivityUtils' default back code 1.
        ActivityUtils.back(activity);
    }

    public static void back(Activity activity, int direction) {
        ActivityUtils.back(activity, direction);
    }
}
