/*
 * Stand-in for React Native: the package of its own core modules (here the UI manager).
 */
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.Collections;
import java.util.List;

public class MainReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Returns only the UI manager, unlike React Native's many modules.
        return Collections.singletonList(new UIManagerModule(reactContext));
    }
}
