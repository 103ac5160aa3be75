/*
 * Registers the BLE timer bridge with React Native: createNativeModules returns a single
 * TYRCTBleTimerManager bound to the given context, and createViewManagers returns an empty list
 * because the module provides no views.
 */
package com.tuya.smart.rnplugin.tyrctbletimermanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTBleTimerManagerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new TYRCTBleTimerManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
