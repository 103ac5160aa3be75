/*
 * Wraps one Android sensor type: the constructor looks up the system SensorManager and its default
 * sensor. The start and stop methods register or unregister a caller's listener only when both
 * exist; otherwise they log and return false. setUpdateInterval must run before startUpdates to
 * affect registration, because the interval is read only there.
 */
package com.tuya.smart.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sensors.api.ISensorManager;

import java.util.Arrays;
import java.util.List;

public class TYSensorManager implements ISensorManager {

    private static final String TAG = "TYSensorManager";
    private final String sensorName;
    private final int sensorType;
    /**
     * Intervals found in this list are treated as delay constants rather than milliseconds.
     */
    private static final List<Integer> intervals = Arrays.asList(3, 2, 1, 0);
    private final SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Defaults to 3, the normal delay constant, so startUpdates works without calling
     * setUpdateInterval.
     */
    private int interval = 3;

    public TYSensorManager(Context context, String sensorName, int sensorType) {
        this.sensorName = sensorName;
        this.sensorType = sensorType;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // Stays null when the device lacks this sensor type, which makes isAvailable false and
            // makes start and stop fail.
            this.sensor = sensorManager.getDefaultSensor(sensorType);
        }
    }

    @Override
    public boolean startUpdates(SensorEventListener sensorEventListener) {
        if (null != sensorManager && null != sensor) {
            // SensorManager.SENSOR_DELAY_FASTEST 0
            // SensorManager.SENSOR_DELAY_GAME 1
            // SensorManager.SENSOR_DELAY_UI 2
            // SensorManager.SENSOR_DELAY_NORMAL 3
            // 或直接设置毫秒，默认3
            L.d(TAG + sensorName, "interval: " + interval);
            int realInterval = interval;
            // Example: an interval of 20 is not in the list, so 20000 microseconds is registered,
            // while an interval of 2 stays 2. A request for 0 to 3 milliseconds is therefore read
            // as a delay constant.
            if (!intervals.contains(interval)) {
                //如果不是SensorManager的延迟常量，则认为是传入的毫秒数，转换为微秒
                realInterval = interval * 1000;
            }

            sensorManager.registerListener(sensorEventListener, sensor, realInterval);
            return true;
        } else {
            L.e(TAG + sensorName, "startUpdates failed, because isAvailable: "
                    + isAvailable() + ", It is recommended to call Method: isAvailable() first!");
            return false;
        }
    }

    @Override
    public boolean stopUpdates(SensorEventListener sensorEventListener) {
        if (null != sensorManager && null != sensor) {
            sensorManager.unregisterListener(sensorEventListener, sensor);
            return true;
        } else {
            L.e(TAG + sensorName, "stopUpdates failed, because isAvailable: "
                    + isAvailable() + ", It is recommended to call Method: isAvailable() first!");
            return false;
        }
    }

    @Override
    public boolean isAvailable() {
        return sensor != null;
    }

    @Override
    public void setUpdateInterval(int millisecond) {
        // Only stores the value; a listener that is already registered keeps its old rate until it
        // is started again.
        this.interval = millisecond;
    }
}
