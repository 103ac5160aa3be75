/*
 * Registers an empty service under IOta through the TuyaOptimusService annotation; init does
 * nothing, and identifier and version return fixed strings.
 */
package com.tuya.smart.bizbundle.ota;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IOta.class)
public class OtaSDK extends AbstractOptimusManager implements IOta {

    @Override
    public void init(Context context) {

    }

    @Override
    public Object identifier() {
        return "42";
    }

    @Override
    public String version() {
        return "3.34.5-9";
    }
}
