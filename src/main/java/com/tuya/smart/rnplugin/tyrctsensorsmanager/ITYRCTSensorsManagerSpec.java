/*
 * Operations a sensor module offers to JS: starting and stopping updates, a Promise-based
 * availability check, an update interval, and a callback that forwards readings.
 */
package com.tuya.smart.rnplugin.tyrctsensorsmanager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

@SuppressWarnings("WeakerAccess")
public interface ITYRCTSensorsManagerSpec {

    void startUpdates();

    void stopUpdates();

    void isAvailable(Promise promise);

    void setUpdateInterval(int newInterval);

    void onSensorData(ReadableMap sensorData);
}
