/*
 * Registers the RTSP media manager with React Native: each call to createNativeModules builds one
 * new TYRCTRTSPMediaManager for the given context, and this package contributes no view managers.
 */
package com.tuya.smart.rnplugin.tyrctrtspmediamanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTRTSPMediaManagerPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.singletonList(new TYRCTRTSPMediaManager(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
