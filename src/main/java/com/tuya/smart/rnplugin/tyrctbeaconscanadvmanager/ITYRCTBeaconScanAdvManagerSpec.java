/*
 * Declares the two beacon scan calls a React Native module exposes, each taking a device id and
 * success and failure callbacks.
 */
package com.tuya.smart.rnplugin.tyrctbeaconscanadvmanager;

import com.facebook.react.bridge.Callback;

public interface ITYRCTBeaconScanAdvManagerSpec {
    abstract public void startScanShareBeacon(String devID, Callback success, Callback failure) ;
    abstract public void stopScanShareBeacon(String devID, Callback success, Callback failure) ;
}
