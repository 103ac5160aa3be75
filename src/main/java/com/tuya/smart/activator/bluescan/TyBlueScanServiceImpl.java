/*
 * Stopping passes no scan types, only the callback, so the identity of the callback object is what
 * ties a stop to its start. Callers must hand stopBlueScan the same object they gave
 * startBlueScan.
 */
package com.tuya.smart.activator.bluescan;

import com.tuya.smart.activator.bluescan.api.OnScanCallback;
import com.tuya.smart.activator.bluescan.api.TyBlueScanService;
import com.tuya.smart.activator.bluescan.utils.BlueScanCallbackOperator;
import com.tuya.smart.android.ble.api.ScanType;

import java.util.List;

/**
 * The Bluetooth scan service registered in the module config: one BlueScanManager per callback,
 * kept by BlueScanCallbackOperator until the scan stops.
 */
public class TyBlueScanServiceImpl extends TyBlueScanService {

    @Override
    public void startBlueScan(List<ScanType> scanTypes, OnScanCallback scanCallback) {
        // The two-argument start fills in BlueScanManager.DEFAULT_TIMEOUT, so both overloads run
        // the same path.
        startBlueScan(scanTypes, BlueScanManager.DEFAULT_TIMEOUT, scanCallback);
    }

    @Override
    public void startBlueScan(List<ScanType> scanTypes, long timeoutMills, OnScanCallback scanCallback) {
        // The callback is passed twice: once as the key that picks the manager, and once to
        // receive that manager's results.
        BlueScanCallbackOperator.INSTANCE.getScanManagerInstance(scanCallback).startBlueScan(scanTypes, timeoutMills, scanCallback);
    }

    @Override
    public void stopBlueScan(OnScanCallback scanCallback) {
        BlueScanCallbackOperator.INSTANCE.clearScanManagerInstance(scanCallback);
    }
}
