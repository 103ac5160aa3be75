/*
 * Settings are written and removed per home and gateway id but read per home and device id;
 * listeners register here to hear of changes and removals.
 */
package com.tuya.smart.commonbiz.api.infrared;

import com.tuya.smart.commonbiz.api.infrared.OnInfraredSubDevDisplaySettingsListener;

/**
 * Whether infrared sub-devices show in lists, per home and gateway.
 */
public interface IInfraredSubDevDisplayManager {
    void registerInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);
    void unregisterInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);
    /**
     * Home id and shown are boxed, so null can be passed; what null means is left to the
     * implementation.
     */
    void updateInfraredSubDevDisplaySettings(Long homeId, String gwId, Boolean shown);
    boolean getInfraredSubDevDisplaySettings(Long homeId, String devId);
    void removeInfraredSubDevDisplaySettings(Long homeId, String gwId);
    void clearSettingsMemoryCache();
}
