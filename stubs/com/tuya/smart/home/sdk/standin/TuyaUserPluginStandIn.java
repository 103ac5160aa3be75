/*
 * Stand-in for the device-cloud SDK's user plugin: the signed-in user of the in-memory cloud.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.api.ITuyaUser;

public class TuyaUserPluginStandIn implements ITuyaUserPlugin {
    @Override
    public ITuyaUser getUserInstance() {
        return TuyaHomeSdk.getUserInstance();
    }
}
