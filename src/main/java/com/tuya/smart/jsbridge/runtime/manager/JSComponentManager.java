/*
 * Holds the JS components of one hybrid context in a map keyed by their names, so registering a
 * second component with the same name replaces the first.
 */
package com.tuya.smart.jsbridge.runtime.manager;

import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;
import java.util.Map;

public class JSComponentManager {
    private HashMap<String, JSComponent> mAllComponents = new HashMap<>();
    private HybridContext mContext;

    public JSComponentManager(HybridContext context) {
        mContext = context;
    }

    public void registerJSComponent(JSComponent jsComponent) {
        mAllComponents.put(jsComponent.getName(), jsComponent);
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, JSComponent> getAllComponent() {
        return mAllComponents;
    }
}
