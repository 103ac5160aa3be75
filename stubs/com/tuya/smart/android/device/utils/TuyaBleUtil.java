/*
 * Stand-in for the device-cloud SDK's Bluetooth helpers: reading a device's Bluetooth capability
 * flags.
 */
package com.tuya.smart.android.device.utils;

public class TuyaBleUtil {
    /**
     * Whether bit index of the capability value (a decimal number) is set; throws
     * NumberFormatException for a value that is not a number.
     */
    public static boolean parseBleDeviceCapability(String capability, int index) {
        return ((Long.parseLong(capability) >> index) & 1) == 1;
    }
}
