/*
 * Registers TYRCTTransferManager with React Native. Each createNativeModules call returns one new
 * module bound to the given context. The package supplies no native views.
 */
package com.tuya.smart.rnplugin.tyrcttransfermanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTTransferManagerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new TYRCTTransferManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No native views, so the list of view managers is empty.
        return Collections.emptyList();
    }
}
