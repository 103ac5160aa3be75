/*
 * Builds a BLE scan filter that matches a lock's iBeacon by uuid, and reads the uuid back out of
 * scanned manufacturer data. Both use the same layout: two header bytes, then the uuid text padded
 * with zero bytes to 16.
 */
package com.tuya.smart.nearunlock.util;

import android.bluetooth.le.ScanFilter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A lock advertises an iBeacon (manufacturer 0x004C, type 0x02, length 0x15) whose 16-byte
 * proximity UUID carries the device's uuid as text.
 */
public class ScanFilterUtil {

    private static final int MANUFACTURER_ID_APPLE = 76;
    private static final int UUID_LENGTH = 16;

    public static ScanFilter getScanFilter(String uuid) {
        byte[] data = new byte[2 + UUID_LENGTH];
        byte[] mask = new byte[2 + UUID_LENGTH];
        data[0] = 0x02;
        data[1] = 0x15;
        byte[] uuidBytes = uuid == null ? new byte[0] : uuid.getBytes(StandardCharsets.US_ASCII);
        // Longer uuids are cut to 16 bytes, and shorter ones leave the rest zero. For example, a
        // 10-character uuid fills bytes 2 to 11, and bytes 12 to 17 stay 0.
        System.arraycopy(uuidBytes, 0, data, 2, Math.min(uuidBytes.length, UUID_LENGTH));
        // An all-ones mask makes every byte exact. The zero padding must therefore match too, and
        // a beacon whose uuid only starts with this one is not matched.
        Arrays.fill(mask, (byte) 0xFF);
        return new ScanFilter.Builder()
                .setManufacturerData(MANUFACTURER_ID_APPLE, data, mask)
                .build();
    }

    /**
     * The uuid in an iBeacon's manufacturer data, or "" when the data is no iBeacon.
     */
    public static String manufacturerDataToUuid(byte[] manufacturerData) {
        if (manufacturerData == null || manufacturerData.length < 2 + UUID_LENGTH
                || manufacturerData[0] != 0x02 || manufacturerData[1] != 0x15) {
            return "";
        }
        int end = 2;
        // Stops at the first zero byte, which undoes the padding. A full 16-byte uuid has no zero,
        // so all 16 bytes are read.
        while (end < 2 + UUID_LENGTH && manufacturerData[end] != 0) {
            end++;
        }
        return new String(manufacturerData, 2, end - 2, StandardCharsets.US_ASCII);
    }
}
