/*
 * Stand-in for the device-cloud SDK: the pairing plugin.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.home.sdk.api.IActivator;
import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator;

public interface ITuyaDeviceActivatorPlugin {
    ITuyaDeviceActivator getActivatorInstance();

    IActivator getActivator();
}
