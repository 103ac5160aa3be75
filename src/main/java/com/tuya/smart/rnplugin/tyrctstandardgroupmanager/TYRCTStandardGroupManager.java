/*
 * Relays the data point code changes that the standard group panel script reports. It sends them
 * back out to the script as "dpCodeChange" device events.
 */
package com.tuya.smart.rnplugin.tyrctstandardgroupmanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * The standard group panel's module: hands the group's DP code changes on to the panel script.
 */
public class TYRCTStandardGroupManager extends ReactContextBaseJavaModule {

    public TYRCTStandardGroupManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTStandardGroupManager";
    }

    @ReactMethod
    public void onDpCodeChange(ReadableMap dpCodesData) {
        WritableMap eventData = Arguments.createMap();
        // Copies every key of the incoming map into a fresh map, so the event carries exactly what
        // the script passed.
        eventData.merge(dpCodesData);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("dpCodeChange", eventData);
    }
}
