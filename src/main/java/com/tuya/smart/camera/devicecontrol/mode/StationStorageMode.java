/*
 * Maps each storage place to its integer DP value and back; the values 1 and 2 are single bits.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Where a base station stores its cameras' recordings (DP station_storage_cur_set); each is one
 * bit of the storage types the station has (DP station_storage_type).
 */
public enum StationStorageMode {
    SD_CARD(1),
    HARD_DISK(2);

    private final int dpValue;

    StationStorageMode(int dpValue) {
        this.dpValue = dpValue;
    }

    public int getDpValue() {
        return dpValue;
    }

    /** The mode a DP value names, or null. */
    public static StationStorageMode of(int dpValue) {
        // Only an exact match counts, so a value holding both bits, 3, returns null.
        for (StationStorageMode mode : values()) {
            if (mode.dpValue == dpValue) {
                return mode;
            }
        }
        return null;
    }
}
