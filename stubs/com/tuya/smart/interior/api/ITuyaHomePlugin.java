/*
 * Stand-in for the device-cloud SDK: the home plugin.
 */
package com.tuya.smart.interior.api;

public interface ITuyaHomePlugin {
}
