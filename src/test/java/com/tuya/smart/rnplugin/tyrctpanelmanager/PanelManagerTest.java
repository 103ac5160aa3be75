/*
 * Runs a device panel end to end. A module created on a launch activity signs a user in, loads the
 * home, walks the device-adding pages to pair a socket or strip, and then opens that device's RN
 * panel with a dev page request. Each test then calls native modules of the panel's React context
 * as a script would. It checks their callbacks, the emitted events, the device state kept by Cloud
 * and the activities the panel starts. Robolectric does not bring started activities up by itself,
 * so each page is built from the intent its predecessor recorded. The main looper is advanced with
 * runFor so that posted and delayed work runs.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.syteno.stencil.adapter.MenuList2Adapter;
import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.result.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.ui.body.R;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.DeviceCloud;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.personal.PersonalRouter;
import com.tuya.smart.rnplugin.tyrctblemanager.TYRCTBLEManager;
import com.tuya.smart.rnplugin.tyrctmqttmanager.TYRCTMqttManager;
import com.tuya.smart.rnplugin.tyrctpublicmanager.TYRCTPublicManager;
import com.tuya.smart.rnplugin.tyrcttransfermanager.TYRCTTransferManager;
import com.tuya.smart.rnplugin.tyrcttypemapmanager.TYRCTTypeMapManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** A paired socket's RN panel, opened by tuyaPage dev, called as its script calls the panel's modules. */
@RunWith(RobolectricTestRunner.class)
public class PanelManagerTest {
    /**
     * The launch activity every flow starts from; the module is created on it, and the panel's
     * intent is read from it.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    private final EternModule module = UniRuntime.createModule(page);
    /**
     * Set by openPanel; nextFromPanel and every event check read from it, so openPanel must run
     * first.
     */
    private TYRCTSmartPanelActivity panel;

    /**
     * Advances the main looper's clock by millis and runs everything that falls due, delayed posts
     * included.
     */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Activity start(Activity from, Class<? extends Activity> page) {
        // Builds and sets up the page from the intent from last started; getNextStartedActivity
        // removes that intent, so each one is used once.
        return Robolectric.buildActivity(page, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private DeviceBean pairSocket(String uid) throws Exception {
        // Kind 1 on the add page's list is the socket.
        return pair(uid, 1);
    }

    /** Signs the user in and pairs the electrical kind at that place of the add page's list (EZ). */
    private DeviceBean pair(String uid, int kind) throws Exception {
        // One callback object answers both the sign-in and the home detail, each read with
        // await(1000).
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject login = new JSONObject();
        login.put("uid", uid);
        login.put("passwd", "pw");
        module.tuyaLogin(login, callback);
        // The home id from sign-in keys both the detail request and the final device lookup.
        long homeId = callback.await(1000).getLongValue("homeId");
        JSONObject detail = new JSONObject();
        detail.put("homeId", homeId);
        module.tuyaHomeDetail(detail, callback);
        // The home's detail is loaded before pairing; its answer is not inspected.
        callback.await(1000);
        JSONObject add = new JSONObject();
        add.put("page", "add");
        module.tuyaPage(add);
        Activity entrance = start(page, ActivatorEntranceActivity.class);
        // Lets the list of device kinds fill before a row is clicked by its adapter position.
        runFor(100);
        ((RecyclerView) entrance.findViewById(com.tuya.smart.activator.device.list.R.id.rv_device_type_right))
                .findViewHolderForAdapterPosition(kind).itemView.performClick();
        // The Wi-Fi name typed here, home-wifi, is what the device later reports in the MQTT test.
        Activity wifi = start(entrance, WifiChooseActivity.class);
        ((EditText) wifi.findViewById(R.id.et_wifi_choose_ssid)).setText("home-wifi");
        ((EditText) wifi.findViewById(R.id.et_wifi_choose_password)).setText("secret");
        wifi.findViewById(R.id.tv_wifi_choose_next).performClick();
        Activity reset = start(wifi, DeviceResetActivity.class);
        reset.findViewById(R.id.tv_reset_next).performClick();
        // Idles so the click can start the activator page.
        runFor(100);
        Activity activator = start(reset, DeviceActivatorActivity.class);
        // Five seconds of looper time for activation to finish before the success page is built.
        runFor(5000);
        Activity result = start(activator, BindSuccessActivity.class);
        runFor(100);
        result.findViewById(com.tuya.smart.activator.reslut.R.id.tvComplete).performClick();
        // get(0) takes the first device in the home, which is why each test signs in with its own
        // uid.
        return TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getDeviceList().get(0);
    }

    /** Opens the device's panel through tuyaPage dev; its panel manager module. */
    private TYRCTPanelManager openPanel(String devId) {
        JSONObject dev = new JSONObject();
        dev.put("page", "dev");
        dev.put("devId", devId);
        // Asks the launch activity to open the device's panel; the intent is taken from page, not
        // from the panel.
        module.tuyaPage(dev);
        runFor(100);
        Intent started = shadowOf(page).getNextStartedActivity();
        // The panel is built from that intent and kept in panel for later checks.
        panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, started).setup().get();
        // Idled again so the panel's React context and modules exist before the module lookup.
        runFor(100);
        return (TYRCTPanelManager) panel.getReactContext().getNativeModule("TYRCTPanelManager");
    }

    private Intent nextFromPanel(Class<?> expected) {
        // Takes the next intent the panel started and checks its target by class name; null means
        // the panel started nothing.
        Intent intent = shadowOf(panel).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void putDpDataTurnsTheSocketOffAndThePanelHearsTheChange() throws Exception {
        DeviceBean socket = pairSocket("pm-socket-dp");
        TYRCTPanelManager manager = openPanel(socket.getDevId());
        WritableMap dps = Arguments.createMap();
        // Dp keys are dp numbers as strings; dp 1 set to false is the change the socket must take.
        dps.putBoolean("1", false);
        boolean[] sent = new boolean[1];
        // The failure callback throws, so any error fails the test with its first argument as the
        // message.
        manager.putDpData(dps, args -> sent[0] = true, args -> {
            throw new AssertionError(String.valueOf(args[0]));
        });
        runFor(100);

        assertTrue(sent[0]);
        // The device state held by Cloud must show the new value, and the panel must get a
        // dpDataChange event carrying it.
        assertEquals(false, Cloud.INSTANCE.device(socket.getDevId()).getDps().get("1"));
        List<ReactContext.JSEvent> events = panel.getReactContext().getEmittedEvents();
        ReactContext.JSEvent change = events.stream().filter(e -> e.name.equals("dpDataChange")).findFirst().get();
        assertEquals(false, ((ReadableMap) change.data).getBoolean("1"));
    }

    @Test
    public void aDpAskedForByItsNumberIsReportedToThePanel() throws Exception {
        TYRCTPanelManager manager = openPanel(pairSocket("pm-socket-getdp").getDevId());
        WritableMap asked = Arguments.createMap();
        // The dp number is sent as a double, the way numbers from a script arrive in a
        // ReadableMap.
        asked.putDouble("dpId", 1);
        manager.getDpDataFromDevice(asked, args -> { }, args -> {
            throw new AssertionError(String.valueOf(args[0]));
        });
        runFor(100);

        List<ReactContext.JSEvent> events = panel.getReactContext().getEmittedEvents();
        // reduce keeps the last dpDataChange event, so an earlier one cannot satisfy the check.
        ReactContext.JSEvent change = events.stream().filter(e -> e.name.equals("dpDataChange")).reduce((a, b) -> b).get();
        assertTrue(((ReadableMap) change.data).hasKey("1"));
    }

    @Test
    public void theDeviceMenuAndTheTopBarsRightMenuOpenTheSettings() throws Exception {
        String devId = pairSocket("pm-socket-menu").getDevId();
        openPanel(devId).showDeviceMenu();
        // The device menu must open the more-settings page with the device id under
        // extra_panel_dev_id.
        assertEquals(devId, nextFromPanel(DevPanelMoreActivity.class).getStringExtra("extra_panel_dev_id"));

        WritableMap props = Arguments.createMap();
        props.putBoolean("showRightMenu", true);
        // The top bar comes from the panel context's view managers and is created with
        // showRightMenu, so its menu has an item 0.
        ViewManager<Toolbar, ?> topBar = panel.getReactContext().getViewManager("TYRCTTopBar");
        Toolbar bar = topBar.createView(new ThemedReactContext((ReactApplicationContext) panel.getReactContext(), panel), props);
        panel.setContentView(bar);
        // Runs the first menu item's action as a tap would; it must open the same settings page.
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(0).getItemId(), 0);
        nextFromPanel(DevPanelMoreActivity.class);
    }

    @Test
    public void goToAlarmListActivityOpensTheSocketsTimers() throws Exception {
        String devId = pairSocket("pm-socket-timer").getDevId();
        // Given an empty array, the call must open the timers page with the device id under
        // extra_devid.
        openPanel(devId).goToAlarmListActivity(Arguments.createArray());
        Intent timers = nextFromPanel(AlarmActivity.class);
        assertEquals(devId, timers.getStringExtra("extra_devid"));
    }

    @Test
    public void getDevInfoAnswersTheSocket() throws Exception {
        DeviceBean socket = pairSocket("pm-socket-info");
        ReadableMap[] info = new ReadableMap[1];
        // info[0] is read right after the call without idling, so getDevInfo must answer
        // synchronously.
        openPanel(socket.getDevId()).getDevInfo(Arguments.createMap(), args -> info[0] = (ReadableMap) args[0]);
        assertEquals(socket.getDevId(), info[0].getString("devId"));
        assertEquals(socket.getName(), info[0].getString("name"));
    }

    @Test
    public void aPanelOfAPowerStripWithAnUpgradeOnOfferPromptsForIt() throws Exception {
        // Kind 2 on the add page's list.
        DeviceBean strip = pair("pm-strip-ota", 2);
        // The offer of version 9.9 is made for the strip's product before the panel opens, so the
        // prompt must appear on opening.
        DeviceCloud.offer(strip.getProductId(), 0, "9.9", "steadier relays", 0);
        openPanel(strip.getDevId());

        // The prompt is the latest dialog shown, and confirming it must start the upgrade page.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        nextFromPanel(OTAUpdateActivity.class);
    }

    @Test
    public void aScriptsConfirmDialogAnswersItsSuccessCallbackWhenConfirmed() throws Exception {
        openPanel(pairSocket("pm-socket-public").getDevId());
        TYRCTPublicManager manager = (TYRCTPublicManager) panel.getReactContext().getNativeModule("TYRCTPublicManager");
        boolean[] answered = new boolean[2];
        // Confirming must call only the first callback, so answered[1] stays false.
        manager.simpleConfirmDialog("Reset the timer?", "Reset", args -> answered[0] = true, args -> answered[1] = true);
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        assertTrue(answered[0]);
        assertTrue(!answered[1]);
    }

    @Test
    public void aScriptsMqttRequestIsAnsweredByItsDevice() throws Exception {
        openPanel(pairSocket("pm-socket-mqtt").getDevId());
        TYRCTMqttManager mqtt = (TYRCTMqttManager) panel.getReactContext().getNativeModule("TYRCTMqttManager");
        // The same number, 801, is registered for receiving before it is used for sending, so the
        // device's answer arrives as a receiveMqttData event.
        mqtt.receiverMqttData(801);
        WritableMap request = Arguments.createMap();
        request.putString("reqType", "wifiInfo");
        boolean[] sent = new boolean[1];
        mqtt.sendMqttData(801, request, args -> sent[0] = true, args -> {
            throw new AssertionError(String.valueOf(args[0]));
        });
        // A second of looper time for the device to answer.
        runFor(1000);

        assertTrue(sent[0]);
        List<ReactContext.JSEvent> events = panel.getReactContext().getEmittedEvents();
        ReadableMap answer = (ReadableMap) events.stream().filter(e -> e.name.equals("receiveMqttData")).findFirst().get().data;
        // The answer nests its payload under data.data and carries the ssid typed while pairing.
        assertEquals("home-wifi", answer.getMap("data").getMap("data").getString("ssid"));
    }

    @Test
    public void aP2pConnectionToTheSocketWhichHasNoneReportsItsFailure() throws Exception {
        String devId = pairSocket("pm-socket-p2p").getDevId();
        openPanel(devId);
        TYRCTTransferManager transfer = (TYRCTTransferManager) panel.getReactContext().getNativeModule("TYRCTTransferManager");
        // There is no idling, so the transferState event must already be emitted when startConnect
        // returns.
        transfer.initP2PSDK(devId);
        transfer.startConnect();

        List<ReactContext.JSEvent> events = panel.getReactContext().getEmittedEvents();
        ReadableMap state = (ReadableMap) events.stream().filter(e -> e.name.equals("transferState")).findFirst().get().data;
        assertEquals(devId, state.getString("devId"));
        assertEquals("failure", state.getString("state"));
    }

    @Test
    public void aScriptsSweeperMapEditsAreReadBack() throws Exception {
        openPanel(pairSocket("pm-socket-typemap").getDevId());
        TYRCTTypeMapManager typeMap = (TYRCTTypeMapManager) panel.getReactContext().getNativeModule("TYRCTTypeMapManager");
        Callback done = args -> { };
        Callback fails = args -> {
            throw new AssertionError(String.valueOf(args[0]));
        };
        Object[] answer = new Object[1];
        // Areas are sent as JSON strings under a map id, and an update with only a name changes
        // only the name.
        typeMap.addArea("pm-map", "{\"id\":\"kitchen\",\"name\":\"Kitchen\",\"normalColor\":\"#FF0000\"}", done, fails);
        typeMap.updateAreaInfo("pm-map", "{\"id\":\"kitchen\",\"name\":\"Galley\"}", done, fails);
        // The edit is checked in the shared SweeperMapStateManager state, not through a callback.
        assertEquals("Galley", SweeperMapStateManager.getInstance().getRoomInfo("pm-map").get("kitchen").getName());
        typeMap.removeAreaList("pm-map", "[\"kitchen\"]", done, fails);
        // After the area is removed, the update must fail. fails sits in the success slot, so a
        // success throws, and the error map must carry errorCode -1.
        typeMap.updateAreaInfo("pm-map", "{\"id\":\"kitchen\",\"name\":\"Hall\"}", fails, args -> answer[0] = args[0]);
        assertEquals("-1", ((ReadableMap) answer[0]).getString("errorCode"));

        typeMap.setMapSplitTypeWithMapId("pm-map", 2, done, fails);
        typeMap.getMapSplitPointWithMapId("pm-map", args -> answer[0] = args[0]);
        // The split type set on the map is read back as JSON with that type.
        assertEquals(2, JSON.parseObject((String) answer[0]).getIntValue("type"));
        // Setting state 3 with editing on must make getMapPointsInfo report type 3.
        typeMap.setMapStateAndEdit("pm-map", 3, true, done);
        typeMap.getMapPointsInfo("pm-map", args -> answer[0] = args[0]);
        assertEquals(3, JSON.parseObject((String) answer[0]).getIntValue("type"));
    }

    @Test
    public void logOutFromTheSettingsClosesAnOpenPanel() throws Exception {
        openPanel(pairSocket("pm-socket-logout").getDevId());
        // Settings is opened from the panel through the router, so the settings intent is recorded
        // on the panel.
        UrlRouter.execute(panel, PersonalRouter.ACTIVITY_SETTING, null, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextFromPanel(SettingActivity.class)).setup().get();
        runFor(100);
        RecyclerView list = settings.findViewById(com.tuya.smart.personal.R.id.rv_personal_list);
        // The list is laid out tall enough that every row gets a view holder, since
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        MenuList2Adapter rows = (MenuList2Adapter) list.getAdapter();
        for (int i = 0; i < rows.getItemCount(); i++) {
            // The logout row is found by its title string rather than by a fixed position.
            if (settings.getString(com.tuya.smart.personal.R.string.logout).equals(rows.getItem(i).getTitle())) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        runFor(100);
        // Confirming logout must finish the panel, which is still open behind settings.
        assertTrue(panel.isFinishing());
    }

    @Test
    public void aPermissionRequestFromThePanelIsAskedOfTheUserAndAnswered() throws Exception {
        openPanel(pairSocket("pm-socket-permission").getDevId());
        TYRCTBLEManager ble = (TYRCTBLEManager) panel.getReactContext().getNativeModule("TYRCTBLEManager");
        Object[] answer = new Object[1];
        // Both callbacks write to the same slot; the test expects the value true after the grant.
        ble.requestCallPhonePermission(args -> answer[0] = args[0], args -> answer[0] = args[0]);
        ShadowActivity.PermissionsRequest asked = shadowOf(panel).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);

        // Robolectric does not answer permission requests, so the grant is delivered by hand with
        // the recorded request code.
        panel.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(true, answer[0]);
    }

    @Test
    public void aDevicePropertySavedIsReadBack() throws Exception {
        TYRCTPanelManager manager = openPanel(pairSocket("pm-socket-property").getDevId());
        Callback fails = args -> {
            throw new AssertionError(String.valueOf(args[0]));
        };
        // Each step is idled so its callback can run before the next call.
        manager.setDevProperty("nightLight", "dim", args -> { }, fails);
        runFor(100);
        ReadableMap[] properties = new ReadableMap[1];
        manager.getDevProperty(args -> properties[0] = (ReadableMap) args[0], fails);
        runFor(100);
        assertEquals("dim", properties[0].getString("nightLight"));
    }

    @Test
    public void aStringIsEncryptedWithThePairedSocketsLocalKeyAndTheInfoNamesItsProduct() throws Exception {
        DeviceBean socket = pairSocket("pm-socket-aes");
        TYRCTPanelManager manager = openPanel(socket.getDevId());
        Object[] answer = new Object[1];
        // "on at dusk" is 10 bytes; encrypted with the socket's local key, it is expected as 32
        // hex digits, one 16-byte block.
        manager.aes128EncryptedStringWithPassword("on at dusk", args -> answer[0] = args[0]);
        assertTrue(String.valueOf(answer[0]).matches("[0-9a-fA-F]{32}"));
        // Decrypting with the same key must give back the original text.
        manager.aes128DecryptedStringWithPassword((String) answer[0], args -> answer[0] = args[0]);
        assertEquals("on at dusk", answer[0]);

        manager.getPanelInfo(args -> answer[0] = args[0]);
        // The paired socket's product id is socket-wifi, and the panel info must report that same
        // id.
        assertEquals("socket-wifi", socket.getProductId());
        assertEquals("socket-wifi", ((ReadableMap) answer[0]).getString("productId"));
    }
}
