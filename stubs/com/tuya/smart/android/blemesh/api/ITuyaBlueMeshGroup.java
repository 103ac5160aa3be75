/*
 * Stand-in for the device-cloud SDK: a Bluetooth mesh group.
 */
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaBlueMeshGroup extends com.tuya.smart.sdk.api.ITuyaGroup {
    @Override
    void dismissGroup(IResultCallback callback);
}
