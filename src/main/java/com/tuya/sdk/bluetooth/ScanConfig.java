package com.tuya.sdk.bluetooth;

/**
 * What a beacon scan looks for: the advertised data, the scan period in milliseconds and a name.
 */
public class ScanConfig {
    private final byte[] data;
    private final int scanPeriod;
    private final String name;

    public ScanConfig(byte[] data, int scanPeriod, String name) {
        this.data = data;
        this.scanPeriod = scanPeriod;
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public int getScanPeriod() {
        return scanPeriod;
    }

    public String getName() {
        return name;
    }
}
