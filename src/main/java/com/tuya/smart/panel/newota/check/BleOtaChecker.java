/*
 * Starts the automatic firmware check for a single-BLE device by handing it to the BLE OTA
 * micro-service's upgrade presenter. autoCheck looks the device up in the plugin's device cache
 * and requires a live Activity. It then asks the service for a presenter and calls that
 * presenter's autoCheck, unless the cached device is marked shared.
 */
package com.tuya.smart.panel.newota.check;

import android.app.Activity;
import android.content.Context;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.ota.api.BleOtaService;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;
import com.tuya.smart.panel.ota.api.IOTACheckResult;
import com.tuya.smart.sdk.bean.DeviceBean;

public class BleOtaChecker implements IOtaChecker {

    private static final String TAG = BleOtaChecker.class.getSimpleName();

    @Override
    public void autoCheck(Context context, String devId, IOTACheckResult iResultCallback, boolean isNightTheme) {
        DeviceBean deviceBean = getDeviceBean(devId);
        // No work is done when the device is not in the cache or the context is not an Activity
        // that is still alive.
        if (deviceBean == null || !isActivityActive(context)) {
            return;
        }
        final IFirmwareUpgrade bleFirmwareUpdater = getBleFirmwareUpgrade(context, devId);
        if (bleFirmwareUpdater != null && !isSharedDevice(devId)) {
            L.v(TAG, "single ble, autoCheck.");
            bleFirmwareUpdater.autoCheck();
        }
    }

    /**
     * Only an Activity counts: any other Context, such as the application context, yields false,
     * and so does a finishing or destroyed Activity.
     */
    private boolean isActivityActive(Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()
                    || ((Activity) context).isDestroyed()
                    ) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null when no BleOtaService is registered; the presenter object is cast to
     * IFirmwareUpgrade, so it must implement that interface.
     */
    private IFirmwareUpgrade getBleFirmwareUpgrade(Context context, String devId) {
        IFirmwareUpgrade iFirmwareUpgrade = null;
        BleOtaService service = MicroServiceManager.getInstance()
                .findServiceByInterface(BleOtaService.class.getName());
        if (service != null) {
            iFirmwareUpgrade = (IFirmwareUpgrade) service.getFirmwareUpgradeBlePresenter(context, devId);
        }
        return iFirmwareUpgrade;
    }

    /**
     * Reads the cache again; an id with no cached device counts as not shared.
     */
    private boolean isSharedDevice(String devId) {
        DeviceBean bean = getDeviceBean(devId);
        if (bean == null) {
            return false;
        }
        return bean.getIsShare();
    }

    /**
     * Null when the device plugin is absent or the cache has no entry for the id.
     */
    private DeviceBean getDeviceBean(String deviceId) {
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin == null) {
            return null;
        }

        return iTuyaDevicePlugin.getDevListCacheManager().getDev(deviceId);
    }
}
