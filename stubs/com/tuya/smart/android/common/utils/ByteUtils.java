/*
 * Stand-in for the device-cloud SDK's byte helpers.
 */
package com.tuya.smart.android.common.utils;

public class ByteUtils {
    /** The arrays one after another. */
    public static byte[] contact(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }
        byte[] all = new byte[length];
        int at = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, all, at, array.length);
            at += array.length;
        }
        return all;
    }

    /** The int's four bytes, most significant first. */
    public static byte[] intToBytes2(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
