/*
 * Stand-in for the device-cloud SDK: the Bluetooth and multi-mode pairing entry.
 */
package com.tuya.smart.home.sdk.api;

public interface IActivator {
    IMultiModeActivator newMultiModeActivator();

    IBleActivator newBleActivator();
}
