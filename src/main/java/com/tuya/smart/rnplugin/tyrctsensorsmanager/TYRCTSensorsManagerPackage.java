/*
 * Registers five sensor modules with React Native. Each is the same class set up with its own JS
 * name and Android sensor type, and the package supplies no view managers.
 */
package com.tuya.smart.rnplugin.tyrctsensorsmanager;

import android.hardware.Sensor;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes", "WeakerAccess"})
public class TYRCTSensorsManagerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Names must differ because getName returns them as module names. All five types listed
        // here are handled by onSensorChanged, and their readings share one event that is told
        // apart by the sensorName field.
        return Arrays.<NativeModule>asList(
                new TYRCTSensorsManager(reactContext, "TYRCTGyroscopeManager", Sensor.TYPE_GYROSCOPE),
                new TYRCTSensorsManager(reactContext, "TYRCTAccelerometerManager", Sensor.TYPE_ACCELEROMETER),
                new TYRCTSensorsManager(reactContext, "TYRCTMagnetometerManager", Sensor.TYPE_MAGNETIC_FIELD),
                new TYRCTSensorsManager(reactContext, "TYRCTBarometerManager", Sensor.TYPE_PRESSURE),
                new TYRCTSensorsManager(reactContext, "TYRCTGravityManager", Sensor.TYPE_GRAVITY));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
