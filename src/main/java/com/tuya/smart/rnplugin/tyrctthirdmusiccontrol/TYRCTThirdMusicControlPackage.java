/*
 * Registers the music control module with React Native. It adds no view managers, and for each
 * context it is given it creates one new TYRCTThirdMusicControl bound to that context.
 */
package com.tuya.smart.rnplugin.tyrctthirdmusiccontrol;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTThirdMusicControlPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new TYRCTThirdMusicControl(reactContext));
    }
}
