/*
 * There is no create step here; listeners hear only resume, pause, stop and destroy.
 */
package com.tuya.smart.jsbridge.base;

/**
 * Hears the host page's lifecycle through its HybridContext.
 */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostStop();

    void onHostDestroy();
}
