/*
 * Plugs the BLE lock module into a React Native host, which calls createNativeModules while
 * building its bridge. Constructing the module also registers its activity-result listener on that
 * context.
 */
package com.tuya.smart.rnplugin.tyrctpublicblelockmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers TYRCTPublicBLELockManager with React Native; a new module instance is created for each
 * ReactApplicationContext, and the package exposes no views.
 */
public class TYRCTPublicBLELockManagerPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // The explicit type argument types the immutable single-element list as List<NativeModule>.
    return Collections.<NativeModule>singletonList(new TYRCTPublicBLELockManager(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // No native UI components are provided, so an empty immutable list is returned.
    return Collections.emptyList();
  }

}
