/*
 * Stand-in for the device-cloud SDK (outside code): the course of a mesh firmware upgrade.
 */
package com.tuya.smart.android.blemesh.api;

public interface MeshUpgradeListener {
    void onUpgrade(int progress);

    void onSendSuccess();

    void onUpgradeSuccess();

    void onFail(String errorCode, String error);
}
