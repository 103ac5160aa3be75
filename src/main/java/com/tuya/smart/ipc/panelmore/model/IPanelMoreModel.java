/*
 * Every model interface that extends it gains the device id, connection and camera init checks,
 * and three no-argument lifecycle hooks named after Android's.
 */
package com.tuya.smart.ipc.panelmore.model;

/**
 * A camera settings screen's model: the device it works on and the screen's lifecycle.
 */
public interface IPanelMoreModel {

    String getDevId();

    boolean isConnect();

    boolean isInitCamera();

    void onPause();

    void onResume();

    void onDestroy();
}
