/*
 * Sets a view to shown or gone in one call and does nothing when the view is null, so callers need
 * not check it first.
 */
package com.tuya.smart.utils;

import android.view.View;

/**
 * Small view helpers the bundles share.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Shows the view, if there is one. */
    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the view (it takes no room), if there is one. */
    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
