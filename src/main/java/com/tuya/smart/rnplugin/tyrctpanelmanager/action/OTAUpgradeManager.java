/*
 * Starts automatic firmware-update checks for a device and tears down the objects involved.
 * Non-Bluetooth and mesh devices go through the AbsOTACheckService microservice. Bluetooth devices
 * use an IFirmwareUpgrade presenter from BLEBusiness, kept in a field until onDestroy clears it.
 * Every method with a body catches any Throwable, so failures never reach callers.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.action;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;
import com.tuya.smart.panel.ota.service.AbsOTACheckService;
import com.tuya.smart.sdk.bean.DeviceBean;

public class OTAUpgradeManager {

    /**
     * Created for the devId of the first Bluetooth upgrade call and reused by later calls until
     * onDestroy sets it back to null.
     */
    private IFirmwareUpgrade mFirmwareUpgradePresenter;

    public void upgrade(Activity activity, String devId, boolean isBleDevice, boolean isShareOrParentShare) {
        try {
            DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(devId);
            // A device id with no DeviceBean does nothing, and neither does an activity that is
            // finishing or destroyed.
            if (bean != null) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (!isBleDevice) {
                    AbsOTACheckService absOTACheckService = MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
                    if (absOTACheckService != null) {
                        absOTACheckService.autoCheck(activity, devId);
                    }
                } else {
                    // A null lookup result leaves the field null, so the next Bluetooth call tries
                    // the lookup again.
                    if (mFirmwareUpgradePresenter == null) {
                        mFirmwareUpgradePresenter = BLEBusiness.INSTANCE.getBleFirmwareUpgrade(activity, devId);
                    }
                    // 共享设备不升级蓝牙设备
                    if (!isShareOrParentShare && mFirmwareUpgradePresenter != null) {
                        // Shared devices still get the presenter looked up and cached above; only
                        // the check is skipped for them.
                        mFirmwareUpgradePresenter.autoCheck();
                    }
                }
            }
        } catch (Throwable ignore) {
        }
    }

    public void upgradeMeshDevice(Activity activity, String devId) {
        try {
            // Same guards as upgrade, but always uses the OTA check service, with no Bluetooth or
            // sharing branch.
            DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(devId);
            if (bean != null) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                AbsOTACheckService absOTACheckService = MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
                if (absOTACheckService != null) {
                    absOTACheckService.autoCheck(activity, devId);
                }
            }
        } catch (Throwable ignore) {
        }
    }

    public void onPause() {

    }

    /**
     * The presenter is destroyed and then nulled, so a later upgrade call builds a fresh one. The
     * OTA service's onDestroy runs whether or not it was used.
     */
    public void onDestroy() {
        try {
            if (mFirmwareUpgradePresenter != null) {
                mFirmwareUpgradePresenter.onDestroy();
                mFirmwareUpgradePresenter = null;
            }
            AbsOTACheckService absOTACheckService = MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
            if (absOTACheckService != null) {
                absOTACheckService.onDestroy();
            }
        } catch (Throwable ignore) {
        }
    }


}
