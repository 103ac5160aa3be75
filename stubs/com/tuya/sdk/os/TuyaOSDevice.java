/*
 * Stand-in for the device-cloud SDK's entry to one device's controls, as the SDK's own home entry
 * gives it.
 */
package com.tuya.sdk.os;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class TuyaOSDevice {

    public static ITuyaDevice newDeviceInstance(String devId) {
        return TuyaHomeSdk.newDeviceInstance(devId);
    }
}
