package com.tuya.sdk.bluetooth;

/**
 * One-byte additive checksum of the first len bytes.
 */
public class Checksum {

    public static byte compute(byte[] data, int len) {
        int sum = 0;
        for (int i = 0; i < len && i < data.length; i++) {
            sum += data[i] & 0xFF;
        }
        return (byte) sum;
    }
}
