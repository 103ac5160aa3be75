package com.tuya.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.reactnative.util.TYReactPackageUtils;
import com.tuya.smart.rnplugin.tyrctsensorsmanager.TYRCTSensorsManager;
import com.tuya.smart.rnplugin.tyrctvolumemanager.TYRCTVolumeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RNPluginModulesTest {
    private ReactContext context;

    @Before
    public void startReactInstance() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactInstanceManager manager = ReactInstanceManager.builder().setApplication(activity.getApplication())
                .addPackages(TYReactPackageUtils.getPackages(activity.getApplication()))
                .build();
        manager.createReactContextInBackground();
        context = manager.getCurrentReactContext();
        context.onHostResume(activity);
    }

    @Test
    public void volumeModuleSetsAndReadsTheMusicVolume() {
        TYRCTVolumeManager volume = (TYRCTVolumeManager) context.getNativeModule("TYRCTVolumeManager");
        volume.changeVolume(5);
        Object[] result = new Object[1];
        volume.getCurrentVolume(args -> result[0] = args[0]);
        assertEquals(5.0, ((ReadableMap) result[0]).getDouble("volume"), 0);
    }

    @Test
    public void sensorModuleWithoutItsSensorRejects() {
        TYRCTSensorsManager gyroscope = (TYRCTSensorsManager) context.getNativeModule("TYRCTGyroscopeManager");
        String[] settled = new String[2];
        gyroscope.isAvailable(new Promise() {
            public void resolve(Object value) {
                settled[0] = String.valueOf(value);
            }

            public void reject(String code, String message) {
            }

            public void reject(String code, Throwable throwable) {
            }

            public void reject(String code, String message, Throwable throwable) {
            }

            public void reject(Throwable throwable) {
                settled[1] = throwable.getMessage();
            }

            public void reject(String message) {
            }
        });
        assertNull(settled[0]);
        assertEquals("No TYRCTGyroscopeManager found", settled[1]);
    }
}
