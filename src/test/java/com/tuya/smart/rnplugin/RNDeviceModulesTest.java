/*
 * Starts a React instance with the app's packages and calls, through one context, the native
 * modules and view managers a panel script uses. addDevice signs a new user in through an
 * EternModule from UniRuntime, adds the device to that user's home in Cloud.INSTANCE, and loads
 * the home detail so the modules can find the device. Callbacks write into small Object arrays,
 * result[0] on success and result[1] on failure, and loopers are idled or settled before
 * assertions read them. Emitted events come from getEmittedEvents, where the newest is the last.
 */
package com.tuya.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.bridge.ReadableMap;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.nearunlock.manager.GeoFenceOperateExecutor;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.reactnative.util.TYReactPackageUtils;
import com.tuya.smart.rnplugin.tyrctblemanager.TYRCTBLEManager;
import com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.TYRCTOfficialGeofenceManager;
import com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.TYRCTPublicBLEBeaconManager;
import com.tuya.smart.rnplugin.tyrctpublicblelockmanager.TYRCTPublicBLELockManager;
import com.tuya.smart.rnplugin.tyrctroutegatewaymanager.TYRCTRouteGatewayManager;
import com.tuya.smart.rnplugin.tyrcttypemapmanager.TYRCTTypeMapManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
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
        // getCurrentReactContext is read right after this call, so the context must already exist
        // when createReactContextInBackground returns.
        manager.createReactContextInBackground();
        context = manager.getCurrentReactContext();
        // Resuming hands the modules a current activity; a test that needs a different one resumes
        // again.
        context.onHostResume(activity);
    }

    /** Signs a new user in through the module, puts the device in the user's home and loads the home. */
    private DeviceBean addDevice(String devId) throws InterruptedException {
        EternModule module = UniRuntime.createModule(activity);
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject options = new JSONObject();
        // The uid is built from devId, so each device gets a user and home of its own.
        options.put("uid", devId + "@dev47");
        options.put("passwd", "pw");
        module.tuyaLogin(options, callback);
        // tuyaLogin answers the new user's homeId. It goes into the same options, which are passed
        // on to tuyaHomeDetail.
        options.put("homeId", callback.await(1000).getLongValue("homeId"));
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        Cloud.INSTANCE.addDevice(options.getLongValue("homeId"), device);
        // The home detail is loaded after the device is added, and the same callback is awaited a
        // second time for it.
        module.tuyaHomeDetail(options, callback);
        callback.await(1000);
        return device;
    }

    @Test
    public void blePermissionChecksAnswerAndAConnectionToAnAbsentDeviceFails() throws InterruptedException {
        TYRCTBLEManager ble = (TYRCTBLEManager) context.getNativeModule("TYRCTBLEManager");
        Object[] result = new Object[2];
        // These callbacks run before the method returns, so result can be read at once.
        ble.isCallPhoneGranted(args -> result[0] = args[0]);
        assertEquals(false, result[0]);
        // Granting CALL_PHONE through the shadow application turns the answer to true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ble.isCallPhoneGranted(args -> result[0] = args[0]);
        assertEquals(true, result[0]);
        // SMS permission is not granted, so the failure callback gets a map with code 2.
        ble.requestSMSPermission(args -> result[0] = "granted", args -> result[1] = args[0]);
        assertEquals(2, ((ReadableMap) result[1]).getInt("code"));

        String devId = addDevice("band47").getDevId();
        // Subscribing before the connection lets the module report status changes as
        // bleConnectStatusChange events.
        ble.subscribeBleConnectStatus(devId);
        // Both slots are cleared so that only the connection's answers are seen.
        result[0] = result[1] = null;
        ble.connectBleDevice("{\"devId\":\"" + devId + "\",\"timeout\":2000}", args -> result[0] = args, args -> result[1] = args[0]);
        // Three seconds of main-looper time pass the 2000 timeout given in the request.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // There is no success answer, and the failure carries code 3.
        assertNull(result[0]);
        assertEquals(3, ((ReadableMap) result[1]).getInt("code"));
        ReactContext.JSEvent last = context.getEmittedEvents().get(context.getEmittedEvents().size() - 1);
        assertEquals("bleConnectStatusChange", last.name);
        assertEquals("DISCONNECTED", ((ReadableMap) last.data).getString("state"));
    }

    @Test
    public void anOfficialGeofenceIsRegisteredWhereTheAppSupportsThem() throws InterruptedException {
        TYRCTOfficialGeofenceManager geofences = (TYRCTOfficialGeofenceManager) context.getNativeModule("TYRCTOfficialGeofenceManager");
        Object[] result = new Object[2];
        // Before the user, the maps key, the location permissions and GPS are set up, the answer
        // is false.
        geofences.isSupportGeofence(args -> result[0] = args[0]);
        assertEquals(false, result[0]);

        // a user of a host signed in outside mainland China (the module's own tuyaLogin signs in under 86)
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "geo47@dev47", "pw", true);
        // a host build that carries a maps key, signed in outside mainland China
        Bundle meta = new Bundle();
        meta.putString("com.google.android.geo.API_KEY", "host-key");
        // The key goes into the app's meta-data through the shadow package manager.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // With the GPS provider also enabled, the module answers true.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        geofences.isSupportGeofence(args -> result[0] = args[0]);
        assertEquals(true, result[0]);

        WritableNativeMap center = new WritableNativeMap();
        center.putDouble("longitude", 13.4);
        center.putDouble("latitude", 52.5);
        WritableNativeMap fence = new WritableNativeMap();
        fence.putString("geotitle", "Home");
        fence.putMap("center", center);
        fence.putInt("radius", 150);
        fence.putString("entityId", "geo47-fence");
        fence.putInt("type", 1);
        // result[0] is cleared so that settle waits for a new answer; result[1] has not been set
        // in this test.
        result[0] = null;
        geofences.registerGeofence(fence, args -> result[0] = "registered", args -> result[1] = args[0]);
        settle(result);
        // this machine has no Google Play services: the phone's geofencing client refuses the fence
        assertEquals(4004, ((ReadableMap) result[1]).getInt("code"));
        // result[1] still holds 4004, so the next assertion passes only if the failure callback
        // runs again, with 4002, before the call returns and without settling.
        fence.putInt("radius", 50);
        geofences.registerGeofence(fence, args -> result[0] = "registered", args -> result[1] = args[0]);
        assertEquals(4002, ((ReadableMap) result[1]).getInt("code"));
    }

    @Test
    public void aBeaconFenceConfigWrittenIsReadBack() throws InterruptedException {
        TYRCTPublicBLEBeaconManager beacon = (TYRCTPublicBLEBeaconManager) context.getNativeModule("TYRCTPublicBLEBeaconManager");
        String devId = addDevice("tag47").getDevId();
        WritableNativeMap config = new WritableNativeMap();
        config.putString("devId", devId);
        config.putInt("rssi", -60);
        config.putBoolean("isOpenNotify", false);
        Object[] result = new Object[2];
        // The write sets only rssi and isOpenNotify, yet reading back also shows isOpenEventLeave
        // as true.
        beacon.writeBeaconFenceConfig(config, args -> result[0] = args[0], args -> result[1] = args[0]);
        beacon.readBeaconFenceConfig(devId, args -> result[0] = args[0], args -> result[1] = args[0]);
        // The write and the read share result[1], so it stays null only if neither of them failed.
        assertNull(result[1]);
        ReadableMap read = (ReadableMap) result[0];
        assertEquals(-60, read.getInt("rssi"));
        assertEquals(false, read.getBoolean("isOpenNotify"));
        assertEquals(true, read.getBoolean("isOpenEventLeave"));
    }

    @Test
    public void aRouterGatewaysDeviceListAnswers() throws InterruptedException {
        String routerId = addDevice("router47").getDevId();
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId("router47-lamp");
        lamp.setName("Lamp");
        lamp.setParentId(routerId);
        // The lamp names the router as its parent and goes into the current user's home, which the
        // test expects to be the router's.
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.current.homeId, lamp);
        // A new activity whose intent carries the router's devId is resumed, since the gateway
        // module is expected to take the device from the current activity.
        context.onHostResume(Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", routerId)).setup().get());
        TYRCTRouteGatewayManager router = (TYRCTRouteGatewayManager) context.getNativeModule("TYRCTRouteGatewayManager");
        // "list-1" comes back as callbackId in the deviceListEvent, so the answer can be matched
        // to its query.
        router.queryRouteDeviceList("list-1");
        ShadowLooper.idleMainLooper();
        ReactContext.JSEvent last = context.getEmittedEvents().get(context.getEmittedEvents().size() - 1);
        assertEquals("deviceListEvent", last.name);
        assertEquals("list-1", ((ReadableMap) last.data).getString("callbackId"));
        ReadableArray devices = ((ReadableMap) last.data).getArray("devices");
        // Only the lamp is listed.
        assertEquals(1, devices.size());
        assertEquals("Lamp", devices.getMap(0).getString("name"));
    }

    @Test
    public void aBleLocksGeofenceIsAddedOnlyWithItsLockAndEntity() throws InterruptedException {
        TYRCTPublicBLELockManager lock = (TYRCTPublicBLELockManager) context.getNativeModule("TYRCTPublicBLELockManager");
        String devId = addDevice("lock47").getDevId();
        WritableNativeMap center = new WritableNativeMap();
        center.putDouble("longitude", 13.4);
        center.putDouble("latitude", 52.5);
        WritableNativeMap info = new WritableNativeMap();
        info.putString("geotitle", "Home");
        info.putMap("center", center);
        info.putInt("radius", 150);
        WritableNativeMap param = new WritableNativeMap();
        param.putString("devId", devId);
        param.putMap("geofenceInfo", info);
        Object[] result = new Object[2];
        // Without an entityId in geofenceInfo, the lock refuses with code 1007.
        lock.addGeofenceForBLELock(param, args -> result[0] = args[0], args -> result[1] = args[0]);
        assertEquals(1007, ((ReadableMap) result[1]).getInt("code"));

        // The limit is not reached, so one more registration can be counted.
        lock.isReachedGeofenceRegistrationsLimit(args -> result[0] = args[0], args -> result[1] = args[0]);
        assertEquals(false, result[0]);
        info.putString("entityId", "lock47-fence");
        // Once the entity id is added, the registration goes through and the executor's count
        // rises by exactly one.
        int before = GeoFenceOperateExecutor.getInstance().getGeofenceRegistrationsSize();
        lock.addGeofenceForBLELock(param, args -> result[0] = args[0], args -> result[1] = args[0]);
        assertEquals(before + 1, GeoFenceOperateExecutor.getInstance().getGeofenceRegistrationsSize());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLaserMapDrawsThePathItIsGiven() {
        // The manager is taken as ViewManager<View, ?> so that createView and updateProperties
        // accept plain props; the cast is unchecked.
        @SuppressWarnings("unchecked")
        ViewManager<View, ?> maps = context.getViewManager("TYRCTLaserMap");
        WritableNativeMap scale = new WritableNativeMap();
        scale.putDouble("scale", 2);
        WritableNativeMap props = new WritableNativeMap();
        props.putString("pathColor", "#FF0000");
        props.putDouble("pathWidth", 3);
        props.putMap("scale", scale);
        // createView applies the initial props, and the ThemedReactContext wraps the React context
        // together with the activity.
        View map = maps.createView(new ThemedReactContext((ReactApplicationContext) context, activity), props);
        map.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 100, 100);
        // There is no pathData yet, so nothing appears in the path colour.
        assertEquals(0, redPixels(map));

        // pathData is a JSON list of [x, y] points; its two segments at pathWidth 3 turn well over
        // 100 pixels red.
        props.putString("pathData", "[[5,5],[40,5],[40,40]]");
        maps.updateProperties(map, props);
        assertTrue(redPixels(map) > 100);

        // shown for its map id, its virtual wall is read back in map cells by the type map manager
        activity.setContentView(map);
        WritableNativeMap mapData = new WritableNativeMap();
        mapData.putString("mapId", "laser47");
        // A 2 by 1 map: "0001" is two cells of two characters, 00 white and 01 black.
        mapData.putInt("width", 2);
        mapData.putInt("height", 1);
        mapData.putString("points", "0001");
        mapData.putString("colors", "{\"00\":\"#FFFFFF\",\"01\":\"#000000\"}");
        props.putMap("mapData", mapData);
        // virtualWallData holds one wall of two points, parsed from JSON into the writable array
        // that the view manager takes.
        props.putArray("virtualWallData", TYRCTCommonUtil.parseToWritableArray(JSON.parseArray("[[[5,5],[20,5]]]")));
        maps.updateProperties(map, props);
        TYRCTTypeMapManager types = (TYRCTTypeMapManager) context.getNativeModule("TYRCTTypeMapManager");
        // The map state for laser47 is set before its points are read, and the answer of this call
        // is ignored.
        types.setMapStateAndEdit("laser47", 4, false, args -> { });
        Object[] walls = new Object[1];
        types.getMapPointsInfo("laser47", args -> walls[0] = args[0]);
        // The answer is a JSON string whose data array holds one list of points for each wall. The
        // first wall's x values come back as given, 5 and 20.
        JSONArray wall = JSON.parseObject((String) walls[0]).getJSONArray("data").getJSONArray(0);
        assertEquals(5, wall.getJSONObject(0).getIntValue("x"));
        assertEquals(20, wall.getJSONObject(1).getIntValue("x"));
    }

    /**
     * Counts only pixels exactly equal to Color.RED, so edge pixels of another shade or alpha are
     * left out.
     */
    private static int redPixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int red = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                red += bitmap.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        return red;
    }

    /** Runs the main and background loopers until a callback has answered. */
    private static void settle(Object[] result) throws InterruptedException {
        // Runs at most 100 rounds of 20 ms, about two seconds, and stops as soon as either slot is
        // filled. If no answer comes, the loop just ends and the assertion after it fails.
        for (int i = 0; i < 100 && result[0] == null && result[1] == null; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // Background loopers are idled as well, because the answer may be posted to a
                // looper other than the main one.
                shadowOf(looper).idle();
            }
            // The sleep gives work on real threads time to post its answer before the next round.
            Thread.sleep(20);
        }
    }
}
