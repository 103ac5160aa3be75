/*
 * Stand-in for the BLE business bundle's service that tells its listeners of the current home's
 * devices; found by this class's name when a bundle registers an implementation.
 */
package com.tuya.smart.bluet.api;

import com.tuya.smart.api.service.MicroService;

public abstract class BlueCommonService extends MicroService {
    public abstract void registerCombineDeviceListener(TuyaCombineDeviceUpdateListener listener);

    public abstract void unregisterCombineDeviceListener(TuyaCombineDeviceUpdateListener listener);
}
