/*
 * Stand-in for the device-cloud SDK's entry as the business bundles call it: the application and
 * the account's region (from TuyaBaseSdk), and the SDK's event bus.
 */
package com.tuya.smart.sdk;

public class TuyaSdk extends TuyaBaseSdk {
    public static de.greenrobot.event.EventBus getEventBus() {
        return com.tuya.smart.android.base.TuyaSmartSdk.getEventBus();
    }
}
