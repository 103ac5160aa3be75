/*
 * Holds no state of its own. Each method forwards to the TyDeviceDiscoverManager singleton, which
 * keeps scan state, listeners and found devices, so every instance of this class drives the same
 * single discovery.
 */
package com.tuya.smart.activator.auto.ui.discover;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.activator.auto.ui.discover.presenter.TyDeviceDiscoverManager;
import com.tuya.smart.activator.config.api.IResponse;
import com.tuya.smart.activator.config.api.TyDeviceDiscoverService;
import com.tuya.smart.android.ble.api.ScanType;

import java.util.Arrays;

/**
 * The device discovery service registered in the module config, over TyDeviceDiscoverManager:
 * the nearby search the host app runs, its popup of found devices and the auto-scan panel.
 */
public class TyDeviceDiscoverServiceImpl extends TyDeviceDiscoverService {

    @Override
    public void startScan(IResponse discoverResponse) {
        TyDeviceDiscoverManager.getInstance().startScan(discoverResponse);
    }

    @Override
    public void startScan(IResponse discoverResponse, ScanType... type) {
        // The varargs become a fixed-size list backed by the array. With no types given, the
        // manager receives an empty list, unlike the one-argument overload above, which passes no
        // list at all.
        TyDeviceDiscoverManager.getInstance().startScan(discoverResponse, Arrays.asList(type));
    }

    @Override
    public void stopScan() {
        TyDeviceDiscoverManager.getInstance().stopScan();
    }

    @Override
    public void popResponseView(Activity activity) {
        TyDeviceDiscoverManager.getInstance().popResponseView(activity);
    }

    @Override
    public Fragment getAutoScanFragment() {
        return TyDeviceDiscoverManager.getInstance().getAutoScanFragment();
    }

    @Override
    public void startFilterQRTypeScan(IResponse response) {
        TyDeviceDiscoverManager.getInstance().startFilterQRTypeScan(response);
    }
}
