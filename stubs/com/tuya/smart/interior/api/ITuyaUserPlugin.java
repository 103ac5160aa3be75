/*
 * Stand-in for the device-cloud SDK: the user plugin (none is registered here, so lookups answer
 * null).
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.ITuyaUser;

public interface ITuyaUserPlugin {
    ITuyaUser getUserInstance();
}
