/*
 * A single teardown hook for the device core, kept apart from its cache accessors.
 */
package com.tuya.smart.businessinject.api;

/**
 * The device core's lifecycle.
 */
public interface ITYSdkLifecycle {
    void onDestroy();
}
