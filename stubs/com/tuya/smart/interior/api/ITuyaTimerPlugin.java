/*
 * Stand-in for the device-cloud SDK: the timer plugin.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.ITuyaTimer;

public interface ITuyaTimerPlugin {
    ITuyaTimer getTimerInstance();
}
