package com.tuya.smart.panelcaller.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

/**
 * Opens a device's panel.
 */
public abstract class AbsPanelCallerService extends MicroService {

    /**
     * Opens the panel of the device, first checking that it can be opened and telling the user
     * when it can't.
     */
    public abstract void goPanelWithCheckAndTip(Activity activity, String devId);
}
