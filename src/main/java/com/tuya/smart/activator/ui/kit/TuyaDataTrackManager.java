/*
 * Passes tracking parameters to the AutoTrackBusinessService that the micro-service registry
 * returns, looked up by interface name on every call. When no service is registered, the upload is
 * silently dropped.
 */
package com.tuya.smart.activator.ui.kit;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.tracker.api.AutoTrackBusinessService;

import java.util.Map;

public class TuyaDataTrackManager {

    /**
     * The JVM creates the instance once, the first time getInstance touches this holder class.
     */
    private static class SingletonClassInstance {
        private static final TuyaDataTrackManager instance = new TuyaDataTrackManager();
    }

    private TuyaDataTrackManager() {
    }

    public static TuyaDataTrackManager getInstance() {
        return SingletonClassInstance.instance;
    }

    public static void uploadTrackData(Map<String, Object> params) {
        AutoTrackBusinessService mAutoTrackBusinessServiceImpl = MicroServiceManager.getInstance()
                .findServiceByInterface(AutoTrackBusinessService.class.getName());
        if (mAutoTrackBusinessServiceImpl != null) {
            mAutoTrackBusinessServiceImpl.setTrackerBusiness(params);
        }
    }
}
