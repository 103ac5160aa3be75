/*
 * Registers an empty service under IPanelmore through the TuyaOptimusService annotation; init does
 * nothing, and identifier and version each return a fixed string.
 */
package com.tuya.smart.bizbundle.panelmore;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IPanelmore.class)
public class PanelmoreSDK extends AbstractOptimusManager implements IPanelmore {

    @Override
    public void init(Context context) {

    }

    @Override
    public Object identifier() {
        return "41";
    }

    @Override
    public String version() {
        return "3.34.5-9";
    }
}
