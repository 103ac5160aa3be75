/*
 * An abstract MicroService whose implementation supplies the three operations. The shorter start
 * leaves the timeout to the implementation, and stop takes only the callback, so that callback
 * must identify the scan.
 */
package com.tuya.smart.activator.bluescan.api;

import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.api.service.MicroService;

import java.util.List;

/**
 * The Bluetooth scan of the pairing screens, found through MicroServiceManager by this class's
 * name: each callback runs its own scan of the given kinds of device.
 */
public abstract class TyBlueScanService extends MicroService {

    public abstract void startBlueScan(List<ScanType> scanTypes, OnScanCallback scanCallback);

    public abstract void startBlueScan(List<ScanType> scanTypes, long timeoutMills, OnScanCallback scanCallback);

    public abstract void stopBlueScan(OnScanCallback scanCallback);
}
