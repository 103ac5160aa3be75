/*
 * Like the manager's settings calls, but remove and update also return a boolean, and it has no
 * listeners.
 */
package com.tuya.smart.commonbiz.api.infrared;

/**
 * The stored infrared sub-device display settings.
 */
public interface IInfraredSubDevDisplaySettings {
    boolean get(Long homeId, String devId);
    boolean remove(Long homeId, String gwId);
    boolean update(Long homeId, String gwId, Boolean shown);
    void clearMemCache();
}
