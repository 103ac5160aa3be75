package com.tuya.smart.camera.uiview.utils;

import android.content.Context;
import android.util.TypedValue;

/** Reads a theme attribute of the context's theme (a colour, or a resource through resourceId). */
public class ThemeUtils {
    public static TypedValue getTypedValueByAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value;
    }
}
