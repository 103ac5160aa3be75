/*
 * Hands out the device list's two use cases; TuyaDeviceListUseCaseServiceImpl answers both with
 * itself.
 */
package com.tuya.smart.homepage.device.list.usecase;

import com.tuya.smart.homepage.device.list.usecase.api.ITuyaDeviceListUseCase;
import com.tuya.smart.homepage.device.list.usecase.api.ITuyaFamilyUseCase;

/**
 * The device list's use cases.
 */
public interface ITuyaDeviceListBizManager {

    ITuyaDeviceListUseCase getDeviceListUseCase();

    ITuyaFamilyUseCase getFamilyUseCase();
}
