/*
 * Stand-in for the device-cloud SDK: what a Bluetooth LE scan looks for and for how long.
 */
package com.tuya.smart.android.ble.api;

import java.util.ArrayList;
import java.util.List;

public class LeScanSetting {
    private final boolean repeatFilter;
    private final long timeout;
    private final List<ScanType> scanTypes;

    private LeScanSetting(Builder builder) {
        repeatFilter = builder.repeatFilter;
        timeout = builder.timeout;
        scanTypes = new ArrayList<>(builder.scanTypes);
    }

    public boolean isRepeatFilter() {
        return repeatFilter;
    }

    public long getTimeout() {
        return timeout;
    }

    public List<ScanType> getScanTypes() {
        return scanTypes;
    }

    public static class Builder {
        private boolean repeatFilter;
        private long timeout;
        private final List<ScanType> scanTypes = new ArrayList<>();

        public Builder setRepeatFilter(boolean repeatFilter) {
            this.repeatFilter = repeatFilter;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder addScanType(ScanType scanType) {
            scanTypes.add(scanType);
            return this;
        }

        public LeScanSetting build() {
            return new LeScanSetting(this);
        }
    }
}
