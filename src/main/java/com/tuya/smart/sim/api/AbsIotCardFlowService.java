/*
 * An abstract MicroService whose only duty is obtainLogic; IotCardFlowService answers it with a
 * new IIotCardLogic on each call.
 */
package com.tuya.smart.sim.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sim.api.plugin.IIotCardLogic;

/**
 * The IoT card (cellular data) bundle's service: hands out the card logic for a screen.
 */
public abstract class AbsIotCardFlowService extends MicroService {
    public abstract IIotCardLogic obtainLogic(Context context);
}
