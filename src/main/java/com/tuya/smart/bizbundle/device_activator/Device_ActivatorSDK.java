/*
 * Registers an empty service under the IDevice_Activator interface through the TuyaOptimusService
 * annotation; init does nothing, and identifier and version each return a fixed string.
 */
package com.tuya.smart.bizbundle.device_activator;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IDevice_Activator.class)
public class Device_ActivatorSDK extends AbstractOptimusManager implements IDevice_Activator {

    @Override
    public void init(Context context) {

    }

    @Override
    public Object identifier() {
        return "37";
    }

    @Override
    public String version() {
        return "3.34.5-9";
    }
}
