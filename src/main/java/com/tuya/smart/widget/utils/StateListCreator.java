/*
 * Turns one or two int colours into a ColorStateList that a view applies per state.
 */
package com.tuya.smart.widget.utils;

import android.content.res.ColorStateList;

/**
 * Colour state lists from a normal and a disabled colour (0 is unset).
 */
public class StateListCreator {

    /** Null when neither colour is set; a missing disabled colour takes the normal one. */
    public static ColorStateList createColorState(int normal, int disable) {
        if (normal == 0 && disable == 0) {
            return null;
        }
        if (disable == 0) {
            return ColorStateList.valueOf(normal);
        }
        // The empty state set matches every state, so it must stay last and the disabled entry is
        // tried first. For example, with normal red and disabled grey, disabled views get grey and
        // all others get red.
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}}, new int[]{disable, normal});
    }
}
