/*
 * Sensor source contract: start or stop a given listener, set the update interval and check
 * availability.
 */
package com.tuya.smart.sensors.api;

import android.hardware.SensorEventListener;

public interface ISensorManager {

    boolean startUpdates(SensorEventListener listener);

    boolean stopUpdates(SensorEventListener listener);

    void setUpdateInterval(int interval);

    boolean isAvailable();
}
