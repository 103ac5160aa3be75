/*
 * Returns a new IotCardLogic bound to the given context on every obtainLogic call; no instance is
 * cached or shared between calls.
 */
package com.tuya.smart.sim;

import android.content.Context;

import com.tuya.smart.sim.api.AbsIotCardFlowService;
import com.tuya.smart.sim.api.plugin.IIotCardLogic;
import com.tuya.smart.sim.logic.IotCardLogic;

/**
 * The IoT card bundle's service: each screen gets its own card logic (release it with onDestroy).
 */
public class IotCardFlowService extends AbsIotCardFlowService {
    @Override
    public IIotCardLogic obtainLogic(Context context) {
        return new IotCardLogic(context);
    }
}
