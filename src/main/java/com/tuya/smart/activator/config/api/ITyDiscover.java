/*
 * Each scan reports through the IResponse it is given; the ScanType form takes the kinds to scan
 * for, stopScan ends scanning, and popResponseView takes the activity that shows it.
 */
package com.tuya.smart.activator.config.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.ble.api.ScanType;

/**
 * Looks for devices waiting to be paired.
 */
public interface ITyDiscover {
    void startScan(IResponse discoverResponse);

    void startScan(IResponse discoverResponse, ScanType... type);

    void stopScan();

    void popResponseView(Activity activity);

    Fragment getAutoScanFragment();

    void startFilterQRTypeScan(IResponse response);
}
