/*
 * Implements device discovery by forwarding each ITyDiscover call to a TyDeviceDiscoverService.
 * That service is resolved once, in the private constructor of the single lazily created instance.
 * When the service is missing, the void methods return without touching their response argument,
 * and getAutoScanFragment returns null.
 */
package com.tuya.smart.activator.config.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.api.service.MicroServiceManager;

/**
 * 设备扫描flow实现
 */
class TyDeviceDiscoverImpl implements ITyDiscover {

    private static class SingletonClassInstance {
        private static final TyDeviceDiscoverImpl instance = new TyDeviceDiscoverImpl();
    }

    public static ITyDiscover getInstance() {
        return SingletonClassInstance.instance;
    }

    private TyDeviceDiscoverService mTyDeviceDiscoverService;

    private TyDeviceDiscoverImpl() {
        // Resolved once; a null result stays for the life of the process because the instance is
        // static final.
        mTyDeviceDiscoverService = MicroServiceManager.getInstance().findServiceByInterface(TyDeviceDiscoverService.class.getName());
    }

    @Override
    public void startScan(IResponse discoverResponse) {
        // No error is sent to discoverResponse when the service is missing, so callers waiting on
        // it get no answer.
        if (null != mTyDeviceDiscoverService) {
            mTyDeviceDiscoverService.startScan(discoverResponse);
        }
    }

    @Override
    public void startScan(IResponse discoverResponse, ScanType... type) {
        // The varargs types arrive as an array and are passed on unchanged, including an empty
        // array when no type is given.
        if (null != mTyDeviceDiscoverService) {
            mTyDeviceDiscoverService.startScan(discoverResponse, type);
        }
    }

    @Override
    public void stopScan() {
        if (null != mTyDeviceDiscoverService) {
            mTyDeviceDiscoverService.stopScan();
        }
    }

    @Override
    public void popResponseView(Activity activity) {
        if (null != mTyDeviceDiscoverService) {
            mTyDeviceDiscoverService.popResponseView(activity);
        }
    }

    @Override
    public Fragment getAutoScanFragment() {
        if (null != mTyDeviceDiscoverService) {
            return mTyDeviceDiscoverService.getAutoScanFragment();
        }
        // Callers must handle null here before adding the fragment to a layout.
        return null;
    }

    @Override
    public void startFilterQRTypeScan(IResponse response) {
        if (null != mTyDeviceDiscoverService) {
            mTyDeviceDiscoverService.startFilterQRTypeScan(response);
        }
    }
}
