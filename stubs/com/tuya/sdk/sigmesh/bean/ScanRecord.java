package com.tuya.sdk.sigmesh.bean;

import android.util.SparseArray;

import java.util.Arrays;

/**
 * Stand-in for the device-cloud SDK's scan record (outside code): parses the length-type-value
 * structures of a BLE advertisement and keeps the manufacturer-specific data by company id.
 */
public class ScanRecord {
    private final SparseArray<byte[]> manufacturerData = new SparseArray<>();
    private final byte[] bytes;

    private ScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        ScanRecord record = new ScanRecord(scanRecord);
        int i = 0;
        while (i < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            if (len == 0) {
                break;
            }
            if (i + 1 + len > scanRecord.length) {
                return null;
            }
            int type = scanRecord[i + 1] & 0xFF;
            if (type == 0xFF && len >= 3) {
                int companyId = (scanRecord[i + 2] & 0xFF) | ((scanRecord[i + 3] & 0xFF) << 8);
                record.manufacturerData.put(companyId, Arrays.copyOfRange(scanRecord, i + 4, i + 1 + len));
            }
            i += len + 1;
        }
        return record;
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return manufacturerData.get(manufacturerId);
    }

    public byte[] getBytes() {
        return bytes;
    }
}
