/*
 * Stand-in for the device-cloud SDK's CRC-32 helper.
 */
package com.tuya.smart.android.common.utils;

import java.util.zip.CRC32;

public class CRC32Utils {
    /** The bytes' CRC-32, as an int. */
    public static int crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }
}
