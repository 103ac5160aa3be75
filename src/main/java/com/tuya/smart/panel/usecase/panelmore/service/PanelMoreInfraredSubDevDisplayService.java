/*
 * Declares an abstract micro service that reads per-home, per-device display flags for infrared
 * devices and sub-devices. It also registers and unregisters listeners for changes to these
 * settings and removes a device's settings.
 */
package com.tuya.smart.panel.usecase.panelmore.service;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener;

public abstract class PanelMoreInfraredSubDevDisplayService extends MicroService {
    public abstract boolean getInfraredSubDevDisplaySettings(long homeId, String devId);

    public abstract boolean getInfraredDevDisplaySettings(long homeId, String devId);

    public abstract void registerInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);

    public abstract void unregisterInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);

    /**
     * Unlike the getters, this method takes homeId as a boxed Long.
     */
    public abstract void removeInfraredSubDevDisplaySettings(Long homeId, String devId);
}
