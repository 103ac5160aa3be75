/*
 * Re-exports the library's temperature unit helpers; getTempUnitSign hides the inherited static
 * method of the same name and only forwards to it.
 */
package com.syteno.stencil.utils;

/**
 * The temperature unit helpers of com.tuya.smart.utils.TemperatureUtils under the name the
 * personal screens use.
 */
public class TemperatureUtils extends com.tuya.smart.utils.TemperatureUtils {

    public static String getTempUnitSign() {
        return com.tuya.smart.utils.TemperatureUtils.getTempUnitSign();
    }
}
