/*
 * Adds onFinish, with no arguments, to the per-device calls it inherits.
 */
package com.tuya.smart.activator.core.api.listener;

/**
 * An activation listener for mesh sub-devices, which also hears when the mesh search is over.
 */
public interface ITyMeshDeviceActiveListener extends ITyDeviceActiveListener {
    void onFinish();
}
