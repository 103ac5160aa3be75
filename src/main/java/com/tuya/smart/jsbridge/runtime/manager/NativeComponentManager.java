/*
 * Routes integer-keyed actions to native components: components are stored by their id, and
 * doAction passes the owning context, the action tag and the extras to the component with that id.
 */
package com.tuya.smart.jsbridge.runtime.manager;

import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;

public class NativeComponentManager {
    private HybridContext mContext;
    private HashMap<Integer, INativeComponent> mComponents = new HashMap<>();

    public NativeComponentManager(HybridContext hybridContext) {
        mContext = hybridContext;
    }

    /**
     * A component with an id already present replaces the earlier one.
     */
    public void registryComponent(INativeComponent component) {
        mComponents.put(component.getId(), component);
    }

    public INativeComponent getComponent(int componentId) {
        return mComponents.get(componentId);
    }

    /**
     * An unknown id returns null, which callers cannot tell apart from a component that itself
     * returned null.
     */
    public Object doAction(int componentId, int actionTag, Object extras) {

        INativeComponent component = getComponent(componentId);

        if (component != null) {

            return component.doAction(mContext, actionTag, extras);
        }

        return null;
    }
}
