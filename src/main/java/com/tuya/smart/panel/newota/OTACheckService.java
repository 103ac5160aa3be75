/*
 * Service implementation that hands the panel-open firmware check straight to
 * OTABaseCheckManager.autoCheck, which picks the device's checker and does nothing if none exists.
 */
package com.tuya.smart.panel.newota;

import android.content.Context;

import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.panel.ota.service.AbsOTACheckService;

/**
 * The firmware check a device panel starts when it opens: the device's checker (Wi-Fi, mesh or
 * BLE) prompts an offered upgrade or opens the upgrade page.
 */
public class OTACheckService extends AbsOTACheckService {
    @Override
    public void autoCheck(Context context, String devId) {
        OTABaseCheckManager.autoCheck(context, devId);
    }
}
