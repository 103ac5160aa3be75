/*
 * The answer comes through the callback rather than a return value, so an implementer may decide
 * asynchronously.
 */
package com.tuya.smart.camera.base.intercept;

/**
 * Decides whether a settings action (a row's id) goes on; the action runs when the callback is told
 * to continue.
 */
public interface IPanelActionIntercept {

    void isInterceptClick(String actionId, InterceptCallback callback);
}
