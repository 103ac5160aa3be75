/*
 * The actionId is not looked at; every action is let through the same way.
 */
package com.tuya.smart.camera.base.intercept;

/**
 * The settings screen's action intercept: this program holds back no action, so each one goes on at
 * once.
 */
public class PanelActionIntercept implements IPanelActionIntercept {

    @Override
    public void isInterceptClick(String actionId, InterceptCallback callback) {
        // A null callback is allowed, and the call then does nothing.
        if (callback != null) {
            callback.onContinue();
        }
    }
}
