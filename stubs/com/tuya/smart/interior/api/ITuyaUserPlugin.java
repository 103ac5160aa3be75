/*
 * Stand-in for the device-cloud SDK: the user plugin (TuyaUserPluginStandIn: the signed-in user).
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.ITuyaUser;

public interface ITuyaUserPlugin {
    ITuyaUser getUserInstance();
}
