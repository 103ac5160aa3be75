/*
 * Declares the calls a React Native bridge module offers for beacon fences: signal strength and
 * Bluetooth capability lookups, reading and writing fence settings, starting and stopping beacon
 * scans, and posting a leave notice, with results returned through callbacks.
 */
package com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTPublicBLEBeaconManagerSpec {

    void postNotifyWhenLeaveBeaconFence(ReadableMap data);

    void getCurrentBluetoothSignalRSSI(String devId, Callback successCallback, Callback errorCallback);

    void bluetoothCapabilityOfBLEBeacon(String devId, Callback callback);

    void writeBeaconFenceConfig(ReadableMap config, Callback successCallback, Callback failureCallback);

    void readBeaconFenceConfig(String devId, Callback successCallback, Callback failureCallback);

    void startBLEScanBeacon(String uuid, Callback successCallback, Callback failureCallback);

    void stopBLEScanBeacon(String uuid, Callback successCallback, Callback failureCallback);

}
