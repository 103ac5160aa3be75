/*
 * Stand-in for the device-cloud SDK: the device plugin.
 */
package com.tuya.smart.interior.api;

import android.content.Context;

import com.tuya.smart.home.sdk.api.IDevModel;
import com.tuya.smart.sdk.api.ITuyaDevice;

public interface ITuyaDevicePlugin {
    ITuyaDeviceDataCache getSyteNoDeviceInstance();

    ITuyaDevice newDeviceInstance(String devId);

    IDevModel getDevModel(Context context, String devId);

    ITuyaDevListCacheManager getDevListCacheManager();

    com.tuya.smart.sdk.api.ITuyaGateway newGatewayInstance(String devId);

    /** The cache of homes and their devices. */
    default com.tuya.smart.home.sdk.api.ITuyaHomeDataManager getDataInstance() {
        return com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance();
    }

    /** The cloud's MQTT push channel. */
    com.tuya.smart.android.mqtt.ITuyaMqttChannel getMqttChannelInstance();
}
