/*
 * Stand-in for the BLE SDK's beacon scan result: which device (by uuid) sent an advert and at
 * what signal strength.
 */
package com.tuya.smart.bluet.api;

public class BeaconScanResult {
    private final String uuid;
    private final int rssi;

    public BeaconScanResult(String uuid, int rssi) {
        this.uuid = uuid;
        this.rssi = rssi;
    }

    public String getUuid() {
        return uuid;
    }

    public int getRssi() {
        return rssi;
    }
}
