package com.tuya.smart.ipc.panel.api;

import com.tuya.smart.api.service.MicroService;

import java.util.List;

/**
 * Lets callers adjust the camera setting panel items through a list of config beans.
 */
public abstract class AbsCameraUiService extends MicroService {

    /**
     * config camera setting panel item
     * @param list The items configuration
     */
    public abstract void configCameraSettingCustomItem(List<TuyaCameraSettingConfigBean> list);
}
