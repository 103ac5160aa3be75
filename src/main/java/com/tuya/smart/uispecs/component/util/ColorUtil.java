/*
 * getColor is a static forwarder that passes the colour and alpha unchanged to the theme module's
 * colour util singleton.
 */
package com.tuya.smart.uispecs.component.util;

/**
 * Colour helpers of the UI specs, handed on to the theme's colour util.
 */
public class ColorUtil {

    /**
     * The colour with its alpha set to alpha (0 to 1).
     */
    public static int getColor(int color, float alpha) {
        return com.tuya.smart.theme.config.util.ColorUtil.INSTANCE.colorWithAlpha(color, alpha);
    }
}
