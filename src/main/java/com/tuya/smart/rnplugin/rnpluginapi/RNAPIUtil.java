/*
 * Returns the fixed React Native API version string reported by the app.
 */
package com.tuya.smart.rnplugin.rnpluginapi;

public class RNAPIUtil {
    public static String getAPPRNVersion() {
        return "5.54";
    }
}
