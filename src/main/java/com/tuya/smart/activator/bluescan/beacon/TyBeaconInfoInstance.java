/*
 * Holds one shared flag, created on first use, that records whether a beacon search found a new
 * device. findNewBeaconDevice sets it and isFindNewBeaconDevice reads it. Nothing here clears it,
 * so once it is true it stays true.
 */
package com.tuya.smart.activator.bluescan.beacon;

public class TyBeaconInfoInstance {

    private static volatile TyBeaconInfoInstance mInstance;

    private boolean hasNewDeviceByBeaconSearch = false;

    public static TyBeaconInfoInstance getInstance() {
        if (mInstance == null) {
            synchronized (TyBeaconInfoInstance.class) {
                if (mInstance == null) {
                    mInstance = new TyBeaconInfoInstance();
                }
            }
        }
        return mInstance;
    }

    public void findNewBeaconDevice() {
        // The flag only ever changes from false to true; repeat calls change nothing.
        if (!hasNewDeviceByBeaconSearch) {
            hasNewDeviceByBeaconSearch = true;
        }
    }

    public boolean isFindNewBeaconDevice() {
        return hasNewDeviceByBeaconSearch;
    }
}
