/*
 * Plain holder filled from the asset file; the public field and its getter expose the same value.
 */
package com.tuya.smart.activator.ui.kit.utils;

/**
 * The app's asset_resource.json: texts the pairing screens take from the app's assets.
 */
public class StringAssets {
    /** The device hotspot names of AP pairing, "|" between them. */
    public String ap_mode_ssid;

    public String getAp_mode_ssid() {
        return ap_mode_ssid;
    }
}
