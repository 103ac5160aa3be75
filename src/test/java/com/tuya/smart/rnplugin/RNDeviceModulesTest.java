package com.tuya.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.reactnative.util.TYReactPackageUtils;
import com.tuya.smart.rnplugin.tyrctblemanager.TYRCTBLEManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The device modules a panel script calls: BLE, geofences, beacons, route gateways, laser maps. */
@RunWith(RobolectricTestRunner.class)
public class RNDeviceModulesTest {
    private ReactContext context;
    private Activity activity;

    @Before
    public void startReactInstance() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactInstanceManager manager = ReactInstanceManager.builder().setApplication(activity.getApplication())
                .addPackages(TYReactPackageUtils.getPackages(activity.getApplication()))
                .build();
        manager.createReactContextInBackground();
        context = manager.getCurrentReactContext();
        context.onHostResume(activity);
    }

    private static DeviceBean addDevice(String devId) {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", devId + "@dev47", "pw", true);
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.current.homeId, device);
        return device;
    }

    @Test
    public void blePermissionChecksAnswerAndAConnectionToAnAbsentDeviceFails() {
        TYRCTBLEManager ble = (TYRCTBLEManager) context.getNativeModule("TYRCTBLEManager");
        Object[] result = new Object[2];
        ble.isCallPhoneGranted(args -> result[0] = args[0]);
        assertEquals(false, result[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ble.isCallPhoneGranted(args -> result[0] = args[0]);
        assertEquals(true, result[0]);
        ble.requestSMSPermission(args -> result[0] = "granted", args -> result[1] = args[0]);
        assertEquals(2, ((ReadableMap) result[1]).getInt("code"));

        String devId = addDevice("band47").getDevId();
        ble.subscribeBleConnectStatus(devId);
        result[0] = result[1] = null;
        ble.connectBleDevice("{\"devId\":\"" + devId + "\",\"timeout\":2000}", args -> result[0] = args, args -> result[1] = args[0]);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(result[0]);
        assertEquals(3, ((ReadableMap) result[1]).getInt("code"));
        ReactContext.JSEvent last = context.getEmittedEvents().get(context.getEmittedEvents().size() - 1);
        assertEquals("bleConnectStatusChange", last.name);
        assertEquals("DISCONNECTED", ((ReadableMap) last.data).getString("state"));
    }
}
