/*
 * The activity reaches each component through the component manager by its getId. The action id
 * picks the behaviour; both the parameter and the result are untyped.
 */
package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * A native part of the web container (web view, navigator bar, error page...), found by its id
 * and asked to do an action by the action's id.
 */
public interface INativeComponent {
    Object doAction(HybridContext context, int actionID, Object param);

    int getId();
}
