/*
 * The presenter drives the page through these calls alone; none return a value.
 */
package com.tuya.smart.activator.bluescan.ui.viewcallback;

/**
 * The Bluetooth scan page: start scanning, nothing found, Bluetooth switched off.
 */
public interface IScanDeviceView {
    void startScan();

    void showNoDeviceFind();

    /** Nothing found after the first five seconds of scanning. */
    void showNoDeviceFind5s();

    void bluetoothClose();
}
