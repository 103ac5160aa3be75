/*
 * Turns a loosely typed value into a long.
 */
package com.tuya.smart.camera.utils;

/** Reads a message's loosely typed value. */
public class ObjectUtils {

    /** A number as a long, a numeric string parsed; anything else is 0. */
    public static long getLong(Object value) {
        if (value instanceof Number) {
            // Fractions are cut toward zero: 2.9 gives 2.
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // Surrounding spaces are trimmed, so " 42 " gives 42. "4.2" or "x" fails to parse
                // and falls through to 0.
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }
}
