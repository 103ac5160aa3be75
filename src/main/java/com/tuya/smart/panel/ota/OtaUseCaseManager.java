/*
 * Singleton that forwards each Wi-Fi, Bluetooth or mesh OTA use-case request for a device id to
 * the AbsOtaUseCaseService registered with MicroContext. The service is looked up again on every
 * call, so each method returns null whenever none is registered at that moment.
 */
package com.tuya.smart.panel.ota;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.ota.api.IBleOtaUseCase;
import com.tuya.smart.panel.ota.api.IMeshOtaUseCase;
import com.tuya.smart.panel.ota.api.IOtaUseCaseManager;
import com.tuya.smart.panel.ota.api.IWifiOtaUseCase;

public class OtaUseCaseManager implements IOtaUseCaseManager {

    /**
     * The holder class is initialized on the first getInstance call, and the JVM's class
     * initialization creates exactly one instance even under concurrent first calls.
     */
    private static class InstanceViewHolder {
        private static final OtaUseCaseManager INSTANCE = new OtaUseCaseManager();
    }

    public static OtaUseCaseManager getInstance() {
        return InstanceViewHolder.INSTANCE;
    }

    @Override
    public IWifiOtaUseCase getWifiOtaUseCase(String devId) {
        AbsOtaUseCaseService manager = MicroContext.findServiceByInterface(AbsOtaUseCaseService.class.getName());
        if (manager != null) {
            return manager.getWifiOtaUseCase(devId);
        }
        return null;
    }

    @Override
    public IBleOtaUseCase getBleOtaUseCase(String devId) {
        AbsOtaUseCaseService manager = MicroContext.findServiceByInterface(AbsOtaUseCaseService.class.getName());
        if (manager != null) {
            return manager.getBleOtaUseCase(devId);
        }
        return null;
    }

    @Override
    public IMeshOtaUseCase getMeshOtaUseCase(String devId) {
        AbsOtaUseCaseService manager = MicroContext.findServiceByInterface(AbsOtaUseCaseService.class.getName());
        if (manager != null) {
            return manager.getMeshOtaUseCase(devId);
        }
        return null;
    }

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private OtaUseCaseManager() {
    }

}
