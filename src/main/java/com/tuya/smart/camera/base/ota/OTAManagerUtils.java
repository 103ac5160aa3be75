/*
 * Runs the automatic firmware check for one device through whichever service the service manager
 * finds for the check interface, so callers need not know whether one is registered.
 */
package com.tuya.smart.camera.base.ota;

import android.content.Context;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panel.ota.service.AbsOTACheckService;

/**
 * The firmware check a camera panel runs when it opens, through the registered firmware check
 * service (none registered: no check).
 */
public final class OTAManagerUtils {

    /**
     * Holds only static methods; the private constructor keeps it from being instantiated.
     */
    private OTAManagerUtils() {
    }

    public static void checkUpgradeFirmware(Context context, String devId) {
        AbsOTACheckService service = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsOTACheckService.class.getName());
        if (service != null) {
            service.autoCheck(context, devId);
        }
    }
}
