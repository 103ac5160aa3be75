/*
 * Routes Wi-Fi change requests to a TyActivatorWifiOperateService found in MicroServiceManager
 * when the single holder-created instance is built.
 */
package com.tuya.smart.activator.config.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;

public class TyDeviceWifiOperateImpl implements ITyWifiOperate {
    private static class SingletonClassInstance {
        private static final TyDeviceWifiOperateImpl instance = new TyDeviceWifiOperateImpl();
    }

    public static ITyWifiOperate getInstance() {
        return SingletonClassInstance.instance;
    }

    private TyActivatorWifiOperateService mTyWifiOperateService;

    private TyDeviceWifiOperateImpl() {
        mTyWifiOperateService = MicroServiceManager.getInstance().findServiceByInterface(TyActivatorWifiOperateService.class.getName());
    }

    @Override
    public void startWifiChangeOperate(Activity activity, String devId, ITyWifiOperateCallback operateCallback) {
        // Without the service, wifiInfo is never invoked on operateCallback, so a caller waiting
        // for the SSID and password receives nothing.
        if (null != mTyWifiOperateService) {
            mTyWifiOperateService.startWifiChangeOperate(activity, devId, operateCallback);
        }
    }

}
