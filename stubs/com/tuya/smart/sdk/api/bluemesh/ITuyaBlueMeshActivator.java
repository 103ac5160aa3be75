/*
 * Stand-in for the device-cloud SDK: one mesh pairing run.
 */
package com.tuya.smart.sdk.api.bluemesh;

public interface ITuyaBlueMeshActivator {
    void startActivator();

    void stopActivator();
}
