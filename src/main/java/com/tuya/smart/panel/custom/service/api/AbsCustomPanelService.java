package com.tuya.smart.panel.custom.service.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.panelcaller.check.BaseClickDeal;

/**
 * Custom panels, found by this class's name: the panel config they read, and the first check run
 * when a device is opened.
 */
public abstract class AbsCustomPanelService extends MicroService {

    /** Reads the panel config again (after the home page fetched a new one). */
    public abstract void reloadConfig();

    /** The check that runs first when a device of the home page is clicked. */
    public abstract BaseClickDeal generateFirstDeviceClickDeal();
}
