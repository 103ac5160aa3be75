package com.tuya.sdk.bluetooth;

/**
 * Checks a decrypted beacon payload whose last two bytes hold the CRC-16/MODBUS of the rest,
 * low byte first.
 */
public class CrcChecker {

    public static boolean verify(byte[] data) {
        if (data == null || data.length < 3) {
            return false;
        }
        int crc = crc16(data, data.length - 2);
        int stored = (data[data.length - 2] & 0xFF) | ((data[data.length - 1] & 0xFF) << 8);
        return crc == stored;
    }

    public static int crc16(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }
}
