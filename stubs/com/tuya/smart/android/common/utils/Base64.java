/*
 * Stand-in for the device-cloud SDK's Base64 codec (commons-codec style), on java.util.Base64.
 */
package com.tuya.smart.android.common.utils;

public class Base64 {

    public static byte[] decodeBase64(byte[] data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }

    public static byte[] encodeBase64(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public byte[] decode(byte[] data) {
        return decodeBase64(data);
    }
}
