/*
 * Robolectric tests that start a real ReactInstanceManager with the packages from
 * TYReactPackageUtils, fetch native modules from its context by their registered names and call
 * their bridge methods directly. Callback arguments are captured in small arrays. A fresh Activity
 * and React context are built before every test, and the context is resumed with that activity so
 * modules find a current activity; tests that call onHostDestroy check how a module behaves once
 * that host is gone. Device-based tests first register a user and a device through Cloud.INSTANCE
 * via addDevice. Asynchronous answers are flushed with ShadowLooper.idleMainLooper before any
 * assertion.
 */
package com.tuya.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.activator.ui.kit.activity.InputWifiActivity;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.TuyaBlePluginStandIn;
import com.tuya.smart.reactnative.util.TYReactPackageUtils;
import com.tuya.smart.rnplugin.tyrctactivatormanager.TYRCTActivatorManager;
import com.tuya.smart.rnplugin.tyrctaudiospectrumanager.TYRCTAudioSpectruManager;
import com.tuya.smart.rnplugin.tyrctbeaconscanadvmanager.TYRCTBeaconScanAdvManager;
import com.tuya.smart.rnplugin.tyrctbletimermanager.TYRCTBleTimerManager;
import com.tuya.smart.rnplugin.tyrctbtmanager.TYRCTBTManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.rnplugin.tyrctsensorsmanager.TYRCTSensorsManager;
import com.tuya.smart.rnplugin.tyrctvolumemanager.TYRCTVolumeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class RNPluginModulesTest {
    private ReactContext context;
    private Activity activity;

    @Before
    public void startReactInstance() {
        // setup() drives the activity through create, start and resume, so it can act as the React
        // host and record the activities it starts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactInstanceManager manager = ReactInstanceManager.builder().setApplication(activity.getApplication())
                .addPackages(TYReactPackageUtils.getPackages(activity.getApplication()))
                .build();
        // The context is read right after the background creation call and used at once, so it
        // must already exist when that call returns; a null here fails every test at onHostResume.
        manager.createReactContextInBackground();
        context = manager.getCurrentReactContext();
        // Resuming the host hands modules the current activity; tests that call onHostDestroy undo
        // this.
        context.onHostResume(activity);
    }

    @Test
    public void volumeModuleSetsAndReadsTheMusicVolume() {
        // Modules are looked up by registered name and cast to their concrete class, so their
        // bridge methods can be called without any JavaScript.
        TYRCTVolumeManager volume = (TYRCTVolumeManager) context.getNativeModule("TYRCTVolumeManager");
        volume.changeVolume(5);
        // A one-slot array lets the lambda store the callback's first argument, since a lambda can
        // only change an effectively final local through its contents.
        Object[] result = new Object[1];
        volume.getCurrentVolume(args -> result[0] = args[0]);
        // The answer is a map whose volume key is read as a double; the 5 set above must read back
        // as exactly 5.0 (delta 0).
        assertEquals(5.0, ((ReadableMap) result[0]).getDouble("volume"), 0);
    }

    @Test
    public void volumeModuleAnswersWithNoPageInFront() {
        // With the host destroyed there is no current activity, yet getMaxVolume must still answer
        // with a positive maximum.
        context.onHostDestroy();
        TYRCTVolumeManager volume = (TYRCTVolumeManager) context.getNativeModule("TYRCTVolumeManager");
        Object[] result = new Object[1];
        volume.getMaxVolume(args -> result[0] = args[0]);
        assertTrue(((ReadableMap) result[0]).getDouble("volume") > 0);
    }

    @Test
    public void sensorModuleWithoutItsSensorRejects() {
        // The gyroscope is registered as TYRCTGyroscopeManager but casts to TYRCTSensorsManager,
        // so one class serves this registered name.
        TYRCTSensorsManager gyroscope = (TYRCTSensorsManager) context.getNativeModule("TYRCTGyroscopeManager");
        String[] settled = new String[2];
        // Only resolve and the Throwable overload of reject record anything; the other overloads
        // do nothing. The assertions therefore also prove the module rejects through
        // reject(Throwable).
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
        // resolve must never run, and the rejection message must name the registered module.
        assertNull(settled[0]);
        assertEquals("No TYRCTGyroscopeManager found", settled[1]);
    }

    /**
     * Registers a user whose name is derived from devId, makes that user current and adds a
     * DeviceBean with that id to the user's home. It returns the id so callers can use it inline.
     * Each call replaces Cloud.INSTANCE.current, so only the last device added belongs to the
     * current user.
     */
    private static String addDevice(String devId) {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", devId + "@test", "pw", true);
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.current.homeId, device);
        return devId;
    }

    @Test
    public void activatorModuleSwitchesADevicesWifiOnWithTheAskedPassword() {
        String devId = addDevice("multi1");
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home-wifi");
        // The WifiManager of the SDK's application is given a connection named home-wifi before
        // the activator module is used.
        shadowOf((WifiManager) TuyaSdk.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        TYRCTActivatorManager activator = (TYRCTActivatorManager) context.getNativeModule("TYRCTActivatorManager");
        Object[] enabled = new Object[1];
        activator.getWifiEnable(devId, args -> enabled[0] = ((ReadableMap) args[0]).getBoolean("wifiEnable"));
        // Before activation the device reports wifiEnable false.
        assertEquals(false, enabled[0]);

        boolean[] started = new boolean[1];
        activator.startActivator(devId, args -> started[0] = true);
        // startActivator opens InputWifiActivity from the resumed host; its Intent is taken from
        // the shadow and used to build that page, so the password can be typed in and confirmed.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        InputWifiActivity input = Robolectric.buildActivity(InputWifiActivity.class, asked).setup().get();
        ((EditText) input.findViewById(com.tuya.smart.activator.ui.kit.R.id.et_input_wifi_password)).setText("secret");
        input.findViewById(com.tuya.smart.activator.ui.kit.R.id.tv_input_wifi_confirm).performClick();
        // Idling the main looper lets the confirmation's posted work run before the success flag
        // and the emitted event are checked.
        ShadowLooper.idleMainLooper();

        assertTrue(started[0]);
        // The activation result must reach JavaScript as the last event, deviceActivatorEvent with
        // currentActivatorStatus true, and afterwards the same device reports wifiEnable true.
        ReactContext.JSEvent event = context.getEmittedEvents().get(context.getEmittedEvents().size() - 1);
        assertEquals("deviceActivatorEvent", event.name);
        assertTrue(((ReadableMap) event.data).getBoolean("currentActivatorStatus"));
        activator.getWifiEnable(devId, args -> enabled[0] = ((ReadableMap) args[0]).getBoolean("wifiEnable"));
        assertEquals(true, enabled[0]);
    }

    @Test
    public void btModuleReportsADeviceOutOfReach() {
        TYRCTBTManager bt = (TYRCTBTManager) context.getNativeModule("TYRCTBTManager");
        Object[] result = new Object[2];
        // getBTInfo takes a success and a failure callback; result[0] holds the success answer and
        // result[1] the failure answer. Once the looper is idled, only the failure must have run
        // for the newly added device.
        bt.getBTInfo(addDevice("speaker1"), args -> result[0] = args[0], args -> result[1] = args[0]);
        ShadowLooper.idleMainLooper();
        assertNull(result[0]);
        assertEquals("device speaker1 is not in Bluetooth reach", result[1]);
    }

    @Test
    public void beaconScansStillRunningStopWithTheHost() {
        TYRCTBeaconScanAdvManager beacon = (TYRCTBeaconScanAdvManager) context.getNativeModule("TYRCTBeaconScanAdvManager");
        // Two scans start and one stops, all with null callbacks; TuyaBlePluginStandIn.SCANNING
        // holds the ids currently being scanned.
        beacon.startScanShareBeacon("lock1", null, null);
        beacon.startScanShareBeacon("lock2", null, null);
        beacon.stopScanShareBeacon("lock1", null, null);
        assertTrue(TuyaBlePluginStandIn.SCANNING.contains("lock2"));
        assertFalse(TuyaBlePluginStandIn.SCANNING.contains("lock1"));
        // Destroying the host must stop the scans still running, here lock2.
        context.onHostDestroy();
        assertFalse(TuyaBlePluginStandIn.SCANNING.contains("lock2"));
    }

    @Test
    public void spectrumModuleWithTheMicrophoneRefusedOffersTheAppSettings() {
        TYRCTAudioSpectruManager spectrum = (TYRCTAudioSpectruManager) context.getNativeModule("TYRCTAudioSpectruManager");
        // The permission result is delivered directly, with request code 10010 and RECORD_AUDIO
        // denied; the module answers by showing an AlertDialog whose message ends with the
        // settings hint.
        spectrum.onRequestPermissionsResult(10010, new String[]{android.Manifest.permission.RECORD_AUDIO},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("needs the microphone to show the music's spectrum. Allow it in the settings."));

        // Clicking the positive button and idling the looper must start the system's app details
        // screen for this package: action APPLICATION_DETAILS_SETTINGS with data package:<name>.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void bleTimerModuleChecksItsArgumentsAndReportsThePanelsDeviceUnreachable() {
        // The module reads devId from the current activity's Intent, so the device id is put there
        // before the module is fetched.
        activity.getIntent().putExtra("devId", addDevice("bletimer1"));
        TYRCTBleTimerManager timers = (TYRCTBleTimerManager) context.getNativeModule("TYRCTBleTimerManager");
        ReadableMap[] error = new ReadableMap[1];
        // An empty timer map must fail with errorCode 5 without any looper run, so the arguments
        // are checked before any device work.
        timers.updateBleAlarmStatus(Arguments.createMap(), true, args -> { }, args -> error[0] = (ReadableMap) args[0]);
        assertEquals(5, error[0].getInt("errorCode"));

        WritableMap timer = Arguments.createMap();
        timer.putString("timerId", "1");
        // With a timerId the call goes on to the device; once the looper is idled, the failure
        // callback must receive errorCode 1 for the panel's device.
        timers.updateBleAlarmStatus(timer, true, args -> { }, args -> error[0] = (ReadableMap) args[0]);
        ShadowLooper.idleMainLooper();
        assertEquals(1, error[0].getInt("errorCode"));
    }
}
