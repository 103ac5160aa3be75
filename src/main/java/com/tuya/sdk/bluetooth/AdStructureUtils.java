package com.tuya.sdk.bluetooth;

/**
 * Walks the length-type-value structures of BLE advertising data.
 */
public class AdStructureUtils {

    /**
     * Returns the value of the first structure of the given type, or null.
     */
    public static byte[] findAdStructure(int type, byte[] data) {
        int i = 0;
        while (data != null && i < data.length) {
            int len = data[i] & 0xFF;
            if (len == 0 || i + 1 + len > data.length) {
                return null;
            }
            if ((data[i + 1] & 0xFF) == type) {
                return ByteUtils.copyRange(data, i + 2, i + 1 + len);
            }
            i += len + 1;
        }
        return null;
    }
}
