/*
 * Declares the BLE alarm operations a timer bridge module exposes: sync by category, add, update,
 * status change, delete and a connect request by device id. Each one reports through success and
 * error callbacks.
 */
package com.tuya.smart.rnplugin.tyrctbletimermanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTBleTimerManagerSpec {
     void syncBleAlarmList(String category, Callback success, Callback error) ;

     void addBleAlarm(String category, ReadableMap timer, Callback success, Callback error) ;

     void updateBleAlarm(ReadableMap timer, Callback success, Callback error) ;

     void updateBleAlarmStatus(ReadableMap timer, boolean status, Callback success, Callback error) ;

     void deleteBleAlarm(String timerId, Callback success, Callback error) ;

     void startConnectDevice(String devId, Callback success, Callback error) ;
}
