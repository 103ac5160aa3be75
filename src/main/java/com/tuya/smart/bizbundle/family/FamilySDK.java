/*
 * Registers an empty service under IFamily through the TuyaOptimusService annotation; init does
 * nothing, and identifier and version each return a fixed string.
 */
package com.tuya.smart.bizbundle.family;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IFamily.class)
public class FamilySDK extends AbstractOptimusManager implements IFamily {

    @Override
    public void init(Context context) {

    }

    @Override
    public Object identifier() {
        return "43";
    }

    @Override
    public String version() {
        return "3.34.5-9";
    }
}
