/*
 * An abstract service whose one call gives the device list manager for a Context;
 * TuyaDeviceListUseCaseServiceImpl returns itself.
 */
package com.tuya.smart.homepage.device.list.usecase;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * The home page's device list, found by this class's name.
 */
public abstract class TuyaDeviceListUseCaseService extends MicroService {

    public abstract ITuyaDeviceListBizManager getDeviceListBizManager(Context context);
}
