/*
 * Registers the activator bridge with React Native. Each call to createNativeModules builds one
 * new TYRCTActivatorManager for the given context, and the package contributes no view managers.
 */
package com.tuya.smart.rnplugin.tyrctactivatormanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTActivatorManagerPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.<NativeModule>singletonList(
      new TYRCTActivatorManager(reactContext)
    );
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
