/*
 * Decides whether a map entry point should be offered. It checks that the map service matching the
 * account region is registered.
 */
package com.tuya.smart.family.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.map.AbsAmapService;
import com.tuya.smart.map.AbsGoogleMapService;
import com.tuya.smart.sdk.TuyaBaseSdk;

public class MapEntranceHelper {

    public static boolean showMapEntrance() {
        boolean show = false;
        // Foreign accounts need the Google Maps service and all other accounts need the Amap
        // service; the other region's provider never counts.
        if (TuyaBaseSdk.isForeignAccount()) {
            AbsGoogleMapService service = MicroContext.findServiceByInterface(AbsGoogleMapService.class.getName());
            if (service != null) {
                show = true;
            }
        } else {
            AbsAmapService absAmapService = MicroContext.findServiceByInterface(AbsAmapService.class.getName());
            if (absAmapService != null) {
                show = true;
            }
        }
        return show;
    }
}
