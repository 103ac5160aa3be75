/*
 * isFossil always returns true here, which marks these components as older-bridge ones. They are
 * driven through execute with a method name and a raw parameter string, not typed arguments.
 */
package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * A JS component of the older bridge: pages call it through a "hybrid://" prompt, naming the
 * method and its parameters.
 */
public abstract class FossilJSComponent extends JSComponent {

    public FossilJSComponent(HybridContext context) {
        super(context);
    }

    public abstract void execute(String method, String params);

    @Override
    public boolean isFossil() {
        return true;
    }
}
