package com.tuya.sdk.bluetooth;

import java.nio.charset.StandardCharsets;

/**
 * String dps travel as UTF-8 bytes.
 */
public class RawValueDecoder {

    public static String decode(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static byte[] stringToBytes(String value) {
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }
}
