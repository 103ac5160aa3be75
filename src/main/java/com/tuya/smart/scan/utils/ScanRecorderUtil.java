/*
 * Lazily creates one shared recorder that looks up the statistics service once. It forwards named
 * events, with their parameter maps, to that service and logs each forwarded event. If the service
 * lookup yields null, eventUpload drops events silently.
 */
package com.tuya.smart.scan.utils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

public final class ScanRecorderUtil {
    private static final String TAG = "ScanRecorderUtil";
    private static volatile ScanRecorderUtil instance;
    private StatService statService;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock stop
     * concurrent first callers from building two instances.
     */
    public static ScanRecorderUtil getInstance() {
        if (instance == null) {
            synchronized (ScanRecorderUtil.class) {
                if (instance == null) {
                    instance = new ScanRecorderUtil();
                }
            }
        }
        return instance;
    }

    private ScanRecorderUtil() {
        statService = MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
    }

    public void eventUpload(String eventId, Map<String, Object> map) {
        if (null != statService) {
            statService.eventObjectMap(eventId, map);
            L.d(TAG, "eventId = " + eventId + " , map : " + map.toString());
        }
    }
}
