/*
 * Stand-in for the device-cloud SDK's home plugin: the same home data as TuyaHomeSdk's.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.interior.api.ITuyaHomePlugin;

public class TuyaHomePluginStandIn implements ITuyaHomePlugin {
    @Override
    public ITuyaHomeDataManager getDataInstance() {
        return TuyaHomeSdk.getDataInstance();
    }

    @Override
    public com.tuya.smart.home.sdk.api.ITuyaHome newHomeInstance(long homeId) {
        return TuyaHomeSdk.newHomeInstance(homeId);
    }

    @Override
    public com.tuya.smart.home.sdk.api.ITuyaRoom newRoomInstance(long roomId) {
        return TuyaHomeSdk.newRoomInstance(roomId);
    }

    @Override
    public com.tuya.smart.home.sdk.api.ITuyaHomeManager getHomeManagerInstance() {
        return TuyaHomeSdk.getHomeManagerInstance();
    }
}
