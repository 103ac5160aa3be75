/* Stand-in for the camera SDK's view of the device-cloud SDK: user, cached homes and devices, MQTT. */
package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.sdk.api.ITuyaDevice;

public interface ITuyaIPCHomeProxy {
    ITuyaHomeDataManager getDataInstance();

    ITuyaUser getUserInstance();

    ITuyaDevice newDeviceInstance(String devId);

    /** A gateway camera's instance (its sub-devices), null when no home holds the device. */
    com.tuya.smart.sdk.api.ITuyaGateway newGatewayInstance(String devId);

    ITuyaMqttChannel getMqttChannelInstance();
}
