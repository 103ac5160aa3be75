/*
 * Gives preset scan-type lists over a microservice that does the scanning, through one shared
 * instance created on first use. Each start method builds a new ScanType list and forwards it to
 * TyBlueScanService, with or without a timeout. stopBlueScan forwards the caller's callback to the
 * service. The service is looked up once, in the constructor, and reused by every method.
 */
package com.tuya.smart.activator.bluescan.api;

import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.api.service.MicroServiceManager;

import java.util.ArrayList;
import java.util.List;

public class TyBlueScanDeviceManager {

    /**
     * volatile and the second null check inside the lock together mean only one instance is built,
     * and other threads see it fully constructed.
     */
    private static volatile TyBlueScanDeviceManager mInstance;

    private TyBlueScanService tyBlueScanService;

    private TyBlueScanDeviceManager() {
        tyBlueScanService = MicroServiceManager.getInstance().findServiceByInterface(TyBlueScanService.class.getName());
    }

    /**
     * Singleton
     */
    public static TyBlueScanDeviceManager getInstance() {
        if (mInstance == null) {
            synchronized (TyBlueScanDeviceManager.class) {
                if (mInstance == null) {
                    mInstance = new TyBlueScanDeviceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Scan BT and WiFi scanning
     */
    public void startBLEWIFIScan(OnScanCallback scanCallback) {
        // Only ScanType.SINGLE is requested here.
        List<ScanType> mScanList = new ArrayList<>();
        mScanList.add(ScanType.SINGLE);

        tyBlueScanService.startBlueScan(mScanList, scanCallback);
    }

    /**
     * Scan BT and WiFi scanning
     */
    public void startBLEWIFIScan(long timeOut, OnScanCallback scanCallback) {
        List<ScanType> mScanList = new ArrayList<>();
        mScanList.add(ScanType.SINGLE);

        tyBlueScanService.startBlueScan(mScanList, timeOut, scanCallback);
    }

    /**
     * Search for all Bluetooth device types
     */
    public void startAllTypeScan(OnScanCallback scanCallback) {
        List<ScanType> mScanType = new ArrayList<>();
        mScanType.add(ScanType.SINGLE);
        mScanType.add(ScanType.SIG_MESH);
        mScanType.add(ScanType.MESH);
        mScanType.add(ScanType.TY_BEACON);

        // This untimed variant leaves out SINGLE_QR, which the timed startAllTypeScan adds.
        tyBlueScanService.startBlueScan(mScanType, scanCallback);
    }

    public void startAllTypeScan(long timeOut, OnScanCallback scanCallback) {
        List<ScanType> mScanType = new ArrayList<>();
        mScanType.add(ScanType.SINGLE);
        mScanType.add(ScanType.SIG_MESH);
        mScanType.add(ScanType.MESH);
        mScanType.add(ScanType.TY_BEACON);
        // SINGLE_QR appears only in this list; startFilterQRTypeScan sends the same types without
        // it.
        mScanType.add(ScanType.SINGLE_QR);

        tyBlueScanService.startBlueScan(mScanType, timeOut, scanCallback);
    }

    public void startFilterQRTypeScan(long timeOut, OnScanCallback scanCallback) {
        List<ScanType> mScanType = new ArrayList<>();
        mScanType.add(ScanType.SINGLE);
        mScanType.add(ScanType.SIG_MESH);
        mScanType.add(ScanType.MESH);
        mScanType.add(ScanType.TY_BEACON);

        tyBlueScanService.startBlueScan(mScanType, timeOut, scanCallback);
    }

    /**
     * Customize the search type
     */
    public void startDIYTypeScan(OnScanCallback scanCallback, List<ScanType> scanType) {
        // A null or empty list returns without calling the service, so the callback never fires.
        if (scanType == null || scanType.size() == 0) {
            return;
        }
        tyBlueScanService.startBlueScan(scanType, scanCallback);
    }

    /**
     * Customize the search type
     */
    public void startDIYTypeScan(long timeOutMills, OnScanCallback scanCallback, List<ScanType> scanType) {
        if (scanType == null || scanType.size() == 0) {
            return;
        }
        // The timeout is forwarded unchanged; this class sets no minimum.
        tyBlueScanService.startBlueScan(scanType, timeOutMills, scanCallback);
    }

    /**
     * Stop Bluetooth and WIFI scanning
     */
    public void stopBlueScan(OnScanCallback scanCallback) {
        tyBlueScanService.stopBlueScan(scanCallback);
    }
}
