/*
 * Checks that ISensorManager wrappers from the sensors service only register listeners for sensors
 * the phone reports. A gyroscope is asked for while the shadow SensorManager has none, so it
 * reports unavailable and refuses to start. The accelerometer is added to the shadow first, so
 * starting it registers the listener with the system SensorManager and stopping it removes it
 * again.
 */
package com.tuya.smart.sensors;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.sensors.api.AbsSensorsService;
import com.tuya.smart.sensors.api.ISensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SensorsServiceTest {
    /**
     * The listener does nothing; only its identity matters, since hasListener checks for this
     * exact instance.
     */
    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Test
    public void serviceManagesOnlySensorsThePhoneHas() {
        Application app = RuntimeEnvironment.getApplication();
        AbsSensorsService service = (AbsSensorsService) MicroContext.findServiceByInterface(AbsSensorsService.class.getName());

        // Robolectric's SensorManager holds no gyroscope here, because nothing adds one.
        ISensorManager missing = service.create(app, "gyro", Sensor.TYPE_GYROSCOPE);
        assertFalse(missing.isAvailable());
        assertFalse(missing.startUpdates(listener));

        SensorManager sensorManager = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        // Unlike the gyroscope, this sensor is added to the shadow before create is called for its
        // type.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ISensorManager accelerometer = service.create(app, "acc", Sensor.TYPE_ACCELEROMETER);
        accelerometer.setUpdateInterval(20);
        assertTrue(accelerometer.startUpdates(listener));
        assertTrue(shadowOf(sensorManager).hasListener(listener));
        assertTrue(accelerometer.stopUpdates(listener));
        assertFalse(shadowOf(sensorManager).hasListener(listener));
    }
}
