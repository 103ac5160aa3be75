/*
 * Stand-in for the device-cloud SDK's error-code helper: sorts the stand-in's error codes into
 * the general kinds (1 network unavailable, 2 request failure, 3 certificate error, -1 any other).
 */
package com.tuya.smart.android.network.util;

public class BusinessErrorHelper {
    public static final String NETWORK_UNAVAILABLE = "NETWORK_UNAVAILABLE";
    public static final String REQUEST_FAILED = "REQUEST_FAILED";
    public static final String CERTIFICATE_ERROR = "CERTIFICATE_ERROR";

    public static int getErrorTypeByCode(String code) {
        if (NETWORK_UNAVAILABLE.equals(code)) {
            return 1;
        }
        if (REQUEST_FAILED.equals(code)) {
            return 2;
        }
        if (CERTIFICATE_ERROR.equals(code)) {
            return 3;
        }
        return -1;
    }
}
