/*
 * Adds no methods of its own; it only gives React Native a module under a fixed name, bound to the
 * React context passed in.
 */
package com.tuya.smart.bluemesh.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The mesh panel's native module, as the mesh bundle hands it to a panel's React context.
 */
public class TYRCTMeshPanelManager extends ReactContextBaseJavaModule {

    public TYRCTMeshPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string, so renaming it breaks callers.
        return "TYRCTMeshPanelManager";
    }
}
