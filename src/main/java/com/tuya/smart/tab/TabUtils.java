/*
 * Builds state-list tab icons from two drawable resources; the private constructor leaves only the
 * static helper usable.
 */
package com.tuya.smart.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

/**
 * Tab icon helpers.
 */
public final class TabUtils {

    private TabUtils() {
    }

    /** An icon that shows the selected drawable while its tab is selected, the normal one else. */
    public static Drawable makeTabDrawable(Context context, int normalRes, int selectedRes) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(context, selectedRes));
        // The empty state set matches any state, and a StateListDrawable uses the first entry that
        // matches, so the selected entry must be added first; in the reverse order the normal icon
        // would always win.
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, normalRes));
        return drawable;
    }
}
