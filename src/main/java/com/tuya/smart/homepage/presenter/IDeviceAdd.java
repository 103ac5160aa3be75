/*
 * A single abstract method, so a lambda can stand for it.
 */
package com.tuya.smart.homepage.presenter;

/**
 * Told when a device was just added (paired) on the home page, with its id.
 */
public interface IDeviceAdd {
    void onDeviceAdd(String deviceId);
}
