/*
 * Factory service that builds a new TYSensorManager on each create call, passing the context,
 * sensor name and sensor type through unchanged.
 */
package com.tuya.smart.sensors;

import android.content.Context;

import com.tuya.smart.sensors.api.AbsSensorsService;
import com.tuya.smart.sensors.api.ISensorManager;

/**
 * 传感器服务实现类
 */

public class SensorsService extends AbsSensorsService {

    @Override
    public ISensorManager create(Context context, String sensorName, int sensorType) {
        return new TYSensorManager(context, sensorName, sensorType);
    }
}
