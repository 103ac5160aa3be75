/*
 * Stand-in for the device-cloud SDK's core entry: its event bus, on which the SDK and the
 * business bundles post their event models (greenrobot EventBus, onEvent... subscribers).
 */
package com.tuya.smart.android.base;

import de.greenrobot.event.EventBus;

public class TuyaSmartSdk {
    private static final EventBus EVENT_BUS = new EventBus();

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }

    /** The application the SDK was initialised with. */
    public static android.app.Application getApplication() {
        return com.tuya.smart.home.sdk.TuyaHomeSdk.getApplication();
    }
}
