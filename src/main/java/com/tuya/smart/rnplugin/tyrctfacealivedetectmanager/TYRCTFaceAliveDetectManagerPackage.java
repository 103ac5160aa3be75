/*
 * Registers one native module with React Native: createNativeModules returns a one-element list
 * holding a new TYRCTFaceAliveDetectManager built from the app context. createViewManagers returns
 * an empty list, so this package supplies no native views.
 */
package com.tuya.smart.rnplugin.tyrctfacealivedetectmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTFaceAliveDetectManagerPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
      return Collections.singletonList((NativeModule) (new TYRCTFaceAliveDetectManager(reactContext)));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
      return Collections.emptyList();
  }
}
