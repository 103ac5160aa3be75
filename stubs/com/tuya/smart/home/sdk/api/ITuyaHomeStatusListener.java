/*
 * Stand-in for the device-cloud SDK: the home status listener under its api package name, the same
 * listener as com.tuya.smart.home.sdk.listener.ITuyaHomeStatusListener.
 */
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeStatusListener extends com.tuya.smart.home.sdk.listener.ITuyaHomeStatusListener {
}
