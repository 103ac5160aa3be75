/*
 * Registers an empty service under IFeedback through the TuyaOptimusService annotation; init does
 * nothing, identifierNumber returns a fixed long and version a fixed string.
 */
package com.tuya.smart.bizbundle.feedback;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IFeedback.class)
public class FeedbackSDK extends AbstractOptimusManager implements IFeedback {

    @Override
    public void init(Context context) {

    }

    public long identifierNumber() {
        return 34L;
    }

    @Override
    public String version() {
        return "3.32.5-8";
    }
}
