/*
 * Stand-in for the device-cloud SDK: the home plugin.
 */
package com.tuya.smart.interior.api;

public interface ITuyaHomePlugin {
    /** The homes, rooms and devices this phone knows. */
    com.tuya.smart.home.sdk.api.ITuyaHomeDataManager getDataInstance();

    com.tuya.smart.home.sdk.api.ITuyaHome newHomeInstance(long homeId);

    com.tuya.smart.home.sdk.api.ITuyaRoom newRoomInstance(long roomId);

    com.tuya.smart.home.sdk.api.ITuyaHomeManager getHomeManagerInstance();
}
