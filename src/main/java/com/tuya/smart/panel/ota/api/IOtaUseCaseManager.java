/*
 * Hands out the Wi-Fi, Bluetooth or mesh upgrade use case for a given device id.
 */
package com.tuya.smart.panel.ota.api;

/**
 * <p>descroption 通用的设备ota 模块功能</p>
 */
public interface IOtaUseCaseManager {


    IWifiOtaUseCase getWifiOtaUseCase(String devId);

    IBleOtaUseCase getBleOtaUseCase(String devId);

    IMeshOtaUseCase getMeshOtaUseCase(String devId);

}
