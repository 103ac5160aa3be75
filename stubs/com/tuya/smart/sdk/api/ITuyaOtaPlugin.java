/*
 * Stand-in for the device-cloud SDK (outside code): the firmware upgrade plugin.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaOtaPlugin {
    ITuyaOta newOTAInstance(String devId);

    ITuyaOta newOTAInstance(String meshId, String devId, String nodeId);
}
