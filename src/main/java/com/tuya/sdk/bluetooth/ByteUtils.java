package com.tuya.sdk.bluetooth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Byte helpers of the beacon parser: hex text, big-endian numbers, and the little-endian 16-bit
 * values of BLE advertising data.
 */
public class ByteUtils {

    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * Reads len bytes from off as a big-endian unsigned number.
     */
    public static long readLong(byte[] data, int off, int len) {
        long value = 0;
        for (int i = off; i < off + len; i++) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    /**
     * Reads the whole array, at most four bytes, as a big-endian signed number, as dp values are.
     */
    public static int readInt(byte[] data) {
        if (data == null || data.length == 0) {
            return 0;
        }
        int value = data[0];
        for (int i = 1; i < data.length && i < 4; i++) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return data.length == 1 ? data[0] & 0xFF : value;
    }

    /**
     * Reads the first one or two bytes as a little-endian unsigned value, the order of advertising
     * data.
     */
    public static int readUnsignedShort(byte[] data) {
        if (data == null || data.length == 0) {
            return 0;
        }
        int low = data[0] & 0xFF;
        return data.length == 1 ? low : low | ((data[1] & 0xFF) << 8);
    }

    public static byte[] copyRange(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }

    public static String bytesToString(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String encodeBase64(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
