/*
 * Stand-in for the device-cloud SDK's network settings: the region the in-memory cloud serves
 * (its code starts every pairing token).
 */
package com.tuya.smart.android.network;

public class TuyaSmartNetWork {
    public static final String REGION = "AY";

    public static String getRegion() {
        return REGION;
    }
}
