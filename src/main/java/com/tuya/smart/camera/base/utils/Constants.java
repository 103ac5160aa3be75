/*
 * Clamps a raw battery level into 0..100 for display: 120 shows 100, -5 shows 0, 57 stays 57.
 */
package com.tuya.smart.camera.base.utils;

/** Values the camera screens show. */
public class Constants {
    /** A battery level as a percent 0..100 (a raw level above 100 is shown as full). */
    public static int displayElectircValue(int value) {
        return Math.max(0, Math.min(100, value));
    }
}
