/*
 * String constants for an intent extra that tells a screen where a scan came from, plus its
 * allowed values. The private constructor keeps the class from being instantiated.
 */
package com.tuya.smart.activator.ui.body.constant;

public class ScanConstant {
    public static final String EXTRA_SOURCE_FROM = "extra_source_from";
    public static final String SOURCE_FROM_DEVICE_QRCODE = "qrcode";
    public static final String SOURCE_FROM_DEVICE_GPRS = "gprs";
    public static final String SOURCE_FROM_DEVICE_BT_QRCODE = "bt_qrcode";
    public static final String SOURCE_FROM_DEVICE_NB = "nb_iot";
    public static final String SOURCE_URL = "syteNo--";


    private ScanConstant() {
    }


}
