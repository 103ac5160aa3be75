/*
 * Registers the audio spectrum module with React Native: each call creates a single new module
 * instance for the given application context and supplies no view managers, because the module
 * only exposes methods and events.
 */
package com.tuya.smart.rnplugin.tyrctaudiospectrumanager;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTAudioSpectruManagerPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new TYRCTAudioSpectruManager(reactContext));
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // No native views are provided.
        return Collections.emptyList();
    }
}
