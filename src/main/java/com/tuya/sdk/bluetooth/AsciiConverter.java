package com.tuya.sdk.bluetooth;

/**
 * Turns a decrypted payload into text, keeping printable ASCII and writing other bytes as hex.
 */
public class AsciiConverter {

    public static String convert(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            int c = b & 0xFF;
            if (c >= 0x20 && c < 0x7F) {
                sb.append((char) c);
            } else {
                sb.append(String.format("%02x", c));
            }
        }
        return sb.toString();
    }
}
