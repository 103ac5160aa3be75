/*
 * Both helpers wrap the drawable with DrawableCompat and mutate the wrapper before tinting, so the
 * tint stays off other drawables that share its constant state. Callers must use the returned
 * drawable, not the one they passed in.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tinting drawables with a colour.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /** Tints the drawable (a wrapped copy) with the colour and returns it. */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /** Tints the drawable (a wrapped copy) with the state colours in the given mode. */
    public static Drawable tintListDrawable(Drawable drawable, ColorStateList colors, PorterDuff.Mode mode) {
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(wrapped, colors);
        // The mode decides how the tint combines with the drawable's own pixels.
        DrawableCompat.setTintMode(wrapped, mode);
        return wrapped;
    }
}
