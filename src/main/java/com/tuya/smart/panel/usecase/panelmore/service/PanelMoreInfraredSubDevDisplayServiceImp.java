/*
 * Implements the infrared display-settings service by passing each call on to the storage module's
 * shared manager instance, which the constructor fetches once.
 */
package com.tuya.smart.panel.usecase.panelmore.service;

import com.tuya.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager;
import com.tuya.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener;
import com.tuya.smart.infraredsubdev_storage_manager.InfraredSubDevDisplayManagerImpl;

public class PanelMoreInfraredSubDevDisplayServiceImp extends PanelMoreInfraredSubDevDisplayService {

    private IInfraredSubDevDisplayManager manager;

    public PanelMoreInfraredSubDevDisplayServiceImp(){
        // Fetched once only; if the singleton is null, every method below either returns false or
        // does nothing.
        manager = InfraredSubDevDisplayManagerImpl.getInstance();
    }

    /**
     * @param homeId long
     * @param devId  String
     * @return boolean 红外子设备显示设置信息
     */
    @Override
    public boolean getInfraredSubDevDisplaySettings(long homeId, String devId) {
        // Without a manager the setting always reads as false, so callers cannot tell a missing
        // manager from a stored false.
        if (manager == null) {
            return false;
        }
        return manager.getInfraredSubDevDisplaySettings(homeId, devId);
    }

    @Override
    public boolean getInfraredDevDisplaySettings(long homeId, String devId) {
        if (manager == null) {
            return false;
        }
        return manager.getInfraredDevDisplaySettings(homeId, devId);
    }

    @Override
    public void registerInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener) {
        // When there is no manager the listener is silently dropped, so the caller gets no sign
        // that registration failed.
        if (manager == null) {
            return;
        }
        manager.registerInfraredSubDevDisplaySettingsListener(listener);
    }

    @Override
    public void unregisterInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener) {
        if (manager == null) {
            return;
        }
        manager.unregisterInfraredSubDevDisplaySettingsListener(listener);
    }

    @Override
    public void removeInfraredSubDevDisplaySettings(Long homeId, String devId) {
        // Removal likewise does nothing when there is no manager.
        if (manager == null) {
            return;
        }
        manager.removeInfraredSubDevDisplaySettings(homeId, devId);
    }
}
