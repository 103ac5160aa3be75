/*
 * Loads the current home for the home page's list and gives the hub that the items are read from.
 */
package com.tuya.smart.homepage.device.list.usecase.api;

import com.tuya.smart.commonbiz.api.family.ITuyaHomeResultCallbackEx;
import com.tuya.smart.homepage.device.list.model.IUIDataHub;

/**
 * Loads the current home's devices for the home page's list.
 */
public interface ITuyaDeviceListUseCase {

    /**
     * In TuyaDeviceListUseCaseServiceImpl the hub is that same object.
     */
    IUIDataHub getUiDataHub();

    /** Loads the current home (from the local cache first when useCache), then its device list. */
    void fetchDeviceList(ITuyaHomeResultCallbackEx callback, boolean useCache);
}
