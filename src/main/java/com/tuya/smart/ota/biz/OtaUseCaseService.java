/*
 * Supplies the OTA use-case objects for Wi-Fi, BLE and mesh devices by overriding the abstract
 * service's three factory methods. Each method builds a fresh instance bound to the given device
 * id on every call, with nothing cached between calls.
 */
package com.tuya.smart.ota.biz;

import com.tuya.smart.ota.biz.usecase.BleOtaUseCase;
import com.tuya.smart.ota.biz.usecase.MeshOtaUseCase;
import com.tuya.smart.ota.biz.usecase.WifiOtaUseCase;
import com.tuya.smart.panel.ota.AbsOtaUseCaseService;
import com.tuya.smart.panel.ota.api.IBleOtaUseCase;
import com.tuya.smart.panel.ota.api.IMeshOtaUseCase;
import com.tuya.smart.panel.ota.api.IWifiOtaUseCase;

public class OtaUseCaseService extends AbsOtaUseCaseService {
    @Override
    public IWifiOtaUseCase getWifiOtaUseCase(String devId) {
        return new WifiOtaUseCase(devId);
    }

    @Override
    public IBleOtaUseCase getBleOtaUseCase(String devId) {
        return new BleOtaUseCase(devId);
    }

    @Override
    public IMeshOtaUseCase getMeshOtaUseCase(String devId) {
        return new MeshOtaUseCase(devId);
    }

}
