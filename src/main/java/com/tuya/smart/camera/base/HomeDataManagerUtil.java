/*
 * Holds no state; each call asks the home SDK for its data instance again.
 */
package com.tuya.smart.camera.base;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;

/** The SDK's home data (homes, rooms, devices in the cache). */
public class HomeDataManagerUtil {
    public static ITuyaHomeDataManager getDataInstance() {
        return TuyaHomeSdk.getDataInstance();
    }
}
