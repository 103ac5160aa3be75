/*
 * There is only a go-ahead: an action that is held back simply never gets a call.
 */
package com.tuya.smart.camera.base.intercept;

/**
 * Called when an intercepted settings action may go on.
 */
public interface InterceptCallback {

    void onContinue();
}
