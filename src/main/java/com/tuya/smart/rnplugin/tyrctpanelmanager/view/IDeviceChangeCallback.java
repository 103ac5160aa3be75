/*
 * dpUpdate is the single method, and it receives each update's DPs as one string.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.view;

/**
 * Told of each DP update a device panel hands on to its script.
 */
public interface IDeviceChangeCallback {
    void dpUpdate(String dps);
}
