/*
 * Stand-in for the device-cloud SDK: a gateway device's instance (its sub-device calls are not
 * called by the project's built code).
 */
package com.tuya.smart.sdk.api;

public interface ITuyaGateway {
}
