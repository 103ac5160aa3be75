/*
 * A React Native module for one hardware sensor type, backed by an ISensorManager that a sensors
 * service creates in initialize(). JS calls are delegated to that manager, which is given this
 * object as its SensorEventListener. Readings then arrive in onSensorChanged, which throttles them
 * by interval, builds a map and emits it as the "onSensorData" device event. Until initialize
 * finds the service, each call does nothing and isAvailable rejects. Host destroy removes the
 * lifecycle listener and stops updates.
 */
package com.tuya.smart.rnplugin.tyrctsensorsmanager;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.sensors.api.AbsSensorsService;
import com.tuya.smart.sensors.api.ISensorManager;

@SuppressWarnings("WeakerAccess")
public class TYRCTSensorsManager extends ReactContextBaseJavaModule implements ITYRCTSensorsManagerSpec, LifecycleEventListener, SensorEventListener {

    private final int sensorType;
    private final String sensorName;


    /**
     * Starts at construction time, so the first reading passes the throttle only once interval ms
     * have passed since then.
     */
    private double lastReading = System.currentTimeMillis();
    /**
     * Milliseconds; it is 0 until setUpdateInterval is called, which lets every event pass the
     * throttle.
     */
    private int interval;

    private ISensorManager mSensorManager;

    private AbsSensorsService mSensorsService;

    private boolean isResumed;



    @SuppressWarnings("WeakerAccess")
    public TYRCTSensorsManager(ReactApplicationContext reactContext, String sensorName, int sensorType) {
        super(reactContext);
        this.sensorType = sensorType;
        this.sensorName = sensorName;
    }

    @Override
    public void initialize() {
        getReactApplicationContext().addLifecycleEventListener(this);
        AbsSensorsService service = MicroContext.findServiceByInterface(AbsSensorsService.class.getName());
        mSensorsService = service;
        // With no sensors service, mSensorManager stays null and every ReactMethod below becomes a
        // no-op.
        if (service != null) {
            mSensorManager = service.create(getReactApplicationContext(), sensorName, sensorType);
        }
    }

    @Override
    public String getName() {
        // Serves as both the JS module name and the log tag, so each instance registered by the
        // package needs its own name.
        return sensorName;
    }

    @Override
    @ReactMethod
    public void startUpdates() {
        if (mSensorManager != null) {
            // Passes this object as the listener, so readings come back through onSensorChanged.
            boolean callResult = mSensorManager.startUpdates(this);
            L.d(sensorName, "startUpdates invoke result: " + callResult);
        }
    }

    @Override
    @ReactMethod
    public void stopUpdates() {
        if (mSensorManager != null) {
            boolean callResult = mSensorManager.stopUpdates(this);
            L.d(sensorName, "stopUpdates invoke result: " + callResult);
        }
    }

    @Override
    @ReactMethod
    public void isAvailable(Promise promise) {
        // Resolves with the sensor name. It rejects with RuntimeException when the manager reports
        // no sensor, and with UnsupportedOperationException when no manager was created.
        if (mSensorManager != null) {
            if (mSensorManager.isAvailable()) {
                promise.resolve(sensorName);
            } else {
                promise.reject(new RuntimeException("No " + sensorName + " found"));
            }
        } else {
            promise.reject(new UnsupportedOperationException("ISensorManager Not found"));
        }

    }

    @Override
    @ReactMethod
    public void setUpdateInterval(int newInterval) {
        // Kept here as well because onSensorChanged applies its own throttle on top of the
        // manager's setting.
        interval = newInterval; // set interval for event manager.
        if (mSensorManager != null) {
            mSensorManager.setUpdateInterval(newInterval);
        }
    }

    @Override
    public void onSensorData(ReadableMap sensorData) {
        if (getReactApplicationContext() != null) {
            // emit throws RuntimeException while the JS bridge is not ready; catching it drops
            // that reading and logs it instead of crashing the listener.
            try {
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onSensorData", sensorData);
            } catch (RuntimeException e) {
                L.e(sensorName, "java.lang.RuntimeException: Trying to invoke Javascript before CatalystInstance has been set!");
            }
        }
    }


    /**
     * Converts sensor timestamp to epoch value in milliseconds.
     * <p>
     * The sensor timestamps are based on system uptime. This method converts the
     * timestamps to actual system times (ms since epoch) which can be used
     * by consumers.
     *
     * @param timestamp The sensor timestamp.
     * @return Event time in milliseconds since epoch time.
     */

    private static double sensorTimestampToEpochMilliseconds(long timestamp) {
        // Sensor timestamps count nanoseconds since boot. If an event is 5,000,000 ns older than
        // elapsedRealtimeNanos, the result is the current epoch time minus 5.0 ms, and dividing by
        // 1E06 gives fractional milliseconds.
        return System.currentTimeMillis() + (timestamp - SystemClock.elapsedRealtimeNanos()) / 1E06;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        L.d(sensorName, "onSensorChanged");
        int eventType = event.sensor.getType();
        // Drops events from any other sensor type that reaches this listener.
        if (eventType != sensorType) {
            return;
        }
        double currentTime = System.currentTimeMillis();

        // Only emit values if they are at least interval milliseconds apart
        if (currentTime - lastReading >= interval) {
            lastReading = currentTime;
            WritableMap data = Arguments.createMap();
            switch (eventType) {
                case Sensor.TYPE_MAGNETIC_FIELD:
                case Sensor.TYPE_ACCELEROMETER:
                case Sensor.TYPE_GRAVITY:
                case Sensor.TYPE_GYROSCOPE:
                    // Three-axis sensors report their axes in values[0] to values[2].
                    data.putDouble("x", event.values[0]);
                    data.putDouble("y", event.values[1]);
                    data.putDouble("z", event.values[2]);
                    break;
                case Sensor.TYPE_PRESSURE:
                    data.putDouble("pressure", event.values[0]);
                    break;
                default:
                    // Returns without emitting anything.
                    L.e(sensorName, "Sensor type '" + eventType + "' not implemented!");
                    return;
            }

            // Every emitted map carries sensorName because all modules share the one
            // "onSensorData" event name.
            data.putDouble("timestamp", sensorTimestampToEpochMilliseconds(event.timestamp));
            data.putString("sensorName", sensorName);

            onSensorData(data);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        L.d(sensorName, "onAccuracyChanged");
    }

    @Override
    public void onHostResume() {
        L.d(sensorName, "onHostResume");
        isResumed = true;
    }

    @Override
    public void onHostPause() {
        L.d(sensorName, "onHostPause");
        isResumed = false;
    }

    @Override
    public void onHostDestroy() {
        L.d(sensorName, "onHostDestroy");
        //lifecycle end so remove the listener it will be added back in initialize().
        getReactApplicationContext().removeLifecycleEventListener(this);
        // Runs after the listener is removed; it does nothing if no manager was created.
        stopUpdates();
    }
}
