/*
 * Passes device activation requests on to a TyDeviceActivatorService. That service is looked up
 * once from MicroServiceManager when the single instance is built.
 */
package com.tuya.smart.activator.config.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * 设备激活flow实现
 */
class TyDeviceActivatorImpl implements ITyActivator {
    private static class SingletonClassInstance {
        private static final TyDeviceActivatorImpl instance = new TyDeviceActivatorImpl();
    }

    public static ITyActivator getInstance() {
        return SingletonClassInstance.instance;
    }

    private TyDeviceActivatorService mTyDeviceActivatorService;

    private TyDeviceActivatorImpl() {
        // The lookup runs only here, and the static instance is never rebuilt, so a service
        // registered later is never picked up.
        mTyDeviceActivatorService = MicroServiceManager.getInstance().findServiceByInterface(TyDeviceActivatorService.class.getName());
    }

    @Override
    public void startActivator(Activity activity, List<DeviceBean> deviceBeanList, IResponse iResponse) {
        // With no service found, nothing happens and iResponse is never called.
        if (mTyDeviceActivatorService != null) {
            mTyDeviceActivatorService.startActivator(activity, deviceBeanList, iResponse);
        }
    }
}
