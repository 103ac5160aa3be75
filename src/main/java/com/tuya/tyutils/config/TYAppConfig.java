/*
 * A static holder that init fills. Until then the application is null and the region lookup falls
 * back to FULL.
 */
package com.tuya.tyutils.config;

import android.app.Application;

/**
 * The application and how it was built: its channel, which names its region, and debug.
 */
public class TYAppConfig {
    private static Application sApplication;
    private static String sChannel;
    private static boolean sDebug;

    public static void init(Application application, String channel, boolean isDebug) {
        sApplication = application;
        sChannel = channel;
        sDebug = isDebug;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * The region whose value the channel names; a build for no one region is FULL.
     */
    public static TYRegionEnum getRegionType() {
        // Scans in declaration order, and the first value equal to the channel wins. A null
        // channel matches nothing, since equals(null) is false, so FULL comes back.
        for (TYRegionEnum region : TYRegionEnum.values()) {
            if (region.getValue().equals(sChannel)) {
                return region;
            }
        }
        return TYRegionEnum.FULL;
    }
}
