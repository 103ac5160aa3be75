/*
 * Replacement for the ESP-Touch library (no registry serves it): BSSID text to bytes and back.
 */
package com.espressif.iot.esptouch.util;

public class TouchNetUtil {
    /**
     * "aa:bb:cc:dd:ee:ff" to its six bytes; an empty array for null.
     */
    public static byte[] parseBssid2bytes(String bssid) {
        if (bssid == null) {
            return new byte[0];
        }
        String[] parts = bssid.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    public static String bytes2Bssid(byte[] bytes, int offset) {
        StringBuilder bssid = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                bssid.append(':');
            }
            bssid.append(String.format("%02x", bytes[offset + i] & 0xff));
        }
        return bssid.toString();
    }
}
