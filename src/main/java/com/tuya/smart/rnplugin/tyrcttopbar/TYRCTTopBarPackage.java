/*
 * Registers one top bar view manager, built with the React context, and no native modules.
 */
package com.tuya.smart.rnplugin.tyrcttopbar;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the panel's top bar view manager.
 */
public class TYRCTTopBarPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new TYRCTTopBar is created on each call, so managers are never shared between
        // contexts.
        return Collections.singletonList(new TYRCTTopBar(reactContext));
    }
}
