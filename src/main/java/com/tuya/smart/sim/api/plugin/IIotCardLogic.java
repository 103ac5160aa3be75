package com.tuya.smart.sim.api.plugin;

/**
 * What a screen asks of a device's IoT (cellular data) card.
 */
public interface IIotCardLogic {
    /** Whether the device's card can be topped up with money or data. */
    boolean supportDataRecharge(String devId);

    void onDestroy();
}
