package com.tuya.smart.uispecs.component.util;

import android.graphics.Color;

/**
 * Colour helpers of the UI specs.
 */
public class ColorUtil {

    /**
     * The colour with its alpha scaled by alpha (0 to 1).
     */
    public static int getColor(int color, float alpha) {
        int scaled = Math.round(Color.alpha(color) * alpha);
        return (color & 0x00FFFFFF) | (scaled << 24);
    }
}
