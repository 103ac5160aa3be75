/*
 * Stand-in for the BLE SDK's service plugin, found with PluginManager.service.
 */
package com.tuya.smart.bluet.api;

public interface ITuyaBlueServicePlugin {
    IBeaconFilterManager getBeaconFilterManager();
}
