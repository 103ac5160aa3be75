/*
 * Registers an empty service under IPanel through the TuyaOptimusService annotation; init does
 * nothing, and identifier and version return fixed strings.
 */
package com.tuya.smart.bizbundle.panel;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IPanel.class)
public class PanelSDK extends AbstractOptimusManager implements IPanel {

    @Override
    public void init(Context context) {

    }

    @Override
    public Object identifier() {
        return "35";
    }

    @Override
    public String version() {
        return "3.34.5-9";
    }
}
