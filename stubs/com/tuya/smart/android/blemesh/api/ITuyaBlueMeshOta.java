/*
 * Stand-in for the device-cloud SDK (outside code): one mesh firmware upgrade.
 */
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshOta {
    void startOta();

    void onDestroy();
}
