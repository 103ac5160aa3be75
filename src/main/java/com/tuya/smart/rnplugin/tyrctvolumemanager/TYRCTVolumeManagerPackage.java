/*
 * Registers TYRCTVolumeManager with React Native; it adds no views.
 */
package com.tuya.smart.rnplugin.tyrctvolumemanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTVolumeManagerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is created for each React context passed in, so its receiver state belongs
        // to that context.
        return Collections.<NativeModule>singletonList(new TYRCTVolumeManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
