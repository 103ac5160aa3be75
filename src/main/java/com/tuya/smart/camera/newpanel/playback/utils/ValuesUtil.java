/*
 * Reads a loosely typed value as a String, int or boolean, and falls back to the given default
 * when the value is null or of a type the overload does not handle.
 */
package com.tuya.smart.camera.newpanel.playback.utils;

public class ValuesUtil {

    public static String getValue(Object value, String defaultValue) {
        if (value != null) {
            if (value instanceof String) {
                return (String) value;
            }
        }
        return defaultValue;
    }

    public static int getValue(Object value, int defaultValue) {
        if (value != null) {
            if (value instanceof String) {
                // A numeric string such as "42" gives 42, but a non-numeric string makes
                // Integer.parseInt throw NumberFormatException instead of returning the default.
                return Integer.parseInt((String) value);
            } else if (value instanceof Integer) {
                return (int) value;
            }
        }
        return defaultValue;
    }

    public static boolean getValue(Object value, boolean defaultValue) {
        if (value != null) {
            if (value instanceof String) {
                // Boolean.parseBoolean never throws: "TRUE" gives true, and any other text, such
                // as "yes", gives false.
                return Boolean.parseBoolean((String) value);
            } else if (value instanceof Boolean) {
                return (boolean) value;
            }
        }
        return defaultValue;
    }

}
