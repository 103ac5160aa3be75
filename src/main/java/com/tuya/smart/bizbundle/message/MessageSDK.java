/*
 * Registers an empty service under IMessage through the TuyaOptimusService annotation; init does
 * nothing, and identifier and version each return a fixed string.
 */
package com.tuya.smart.bizbundle.message;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IMessage.class)
public class MessageSDK extends AbstractOptimusManager implements IMessage {

    @Override
    public void init(Context context) {

    }

    @Override
    public Object identifier() {
        return "33";
    }

    @Override
    public String version() {
        return "3.34.5-9";
    }
}
