/*
 * Declares the bridge operations an MQTT module provides to React Native: sending data by control
 * key, optionally to a device id, subscribing or unsubscribing topics, and receiving data, with
 * separate success and failure callbacks.
 */
package com.tuya.smart.rnplugin.tyrctmqttmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTMqttManagerSpec {
    void sendMqttData(int ctrlKey, ReadableMap sendMap, Callback sendSuccess, Callback sendFail);
    void sendMqttDataWithDevId(String devId, int ctrlKey, ReadableMap sendMap, Callback sendSuccess, Callback sendFail);
    void subscribeTopic(String topic, Callback sendSuccess, Callback sendFail);
    void unSubscribeTopic(String topic, Callback sendSuccess, Callback sendFail);
    void receiveMqttData(ReadableMap data);
    void receiverMqttData(int ctrlKey);
    void receiverMqttDataWithDevId(String devId, int ctrlKey);

}
