package com.tuya.smart.panel.base.utils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

/**
 * Sends native events to a panel's JS.
 */
public class TYRCTCommonUtil {
    protected TYRCTCommonUtil() {
    }

    /** Does nothing while the panel's React instance isn't running. */
    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext.emit(eventName, params);
        }
    }
}
