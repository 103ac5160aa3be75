/*
 * Drives a camera's settings pages end to end under Robolectric. Each test signs a fresh user in
 * through the UniRuntime module and adds a virtual doorbell to that user's home with doorbell. It
 * then opens a page by route with open and reads or taps its rows through rows, row, value and
 * tap. Every page is built from the intent that started pops off the launching activity, so each
 * tap that starts a page must be followed by its own started call, in the same order. runFor
 * advances the main looper's clock after each action so that posted and delayed work has run
 * before anything is asserted.
 */
package com.tuya.smart.ipc.panelmore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.tuya.device.base.info.activity.DevBaseInfoActivity;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.uiview.adapter.CameraSettingListAdapter;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.wifiswitch.activity.CameraWifiSwitchActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.standin.ActivatorCloud;
import com.tuya.smart.ipc.ap.activity.CameraAPActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraDisplayAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraElectricActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSirenAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.scene.business.DeviceScenesActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings rows of a camera of the stand-in catalogue (the video doorbell, added as a virtual
 * device): each opens its page, and the pages written for them show and change what the camera
 * holds.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingPagesTest {

    /**
     * Built once per test instance and used as the context for the module and for routes opened
     * with open, so the intents those routes start are queued on this activity's shadow.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();

    /**
     * Signs in as the uid, with the phone's Wi-Fi scan finding attic-wifi at -60 dBm, and adds the
     * catalogue's video doorbell as a virtual device into the user's home.
     */
    private DeviceBean doorbell(String uid) throws Exception {
        // The module is tied to page, and one callback serves both requests: each await reads the
        // reply of the call just made before the next call is issued.
        EternModule module = UniRuntime.createModule(page);
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject login = new JSONObject();
        login.put("uid", uid);
        login.put("passwd", "pw");
        module.tuyaLogin(login, callback);
        // The login reply carries the id of the user's home, which is used for the detail request
        // and for reading the device back at the end.
        long homeId = callback.await(1000).getLongValue("homeId");
        JSONObject detail = new JSONObject();
        detail.put("homeId", homeId);
        module.tuyaHomeDetail(detail, callback);
        callback.await(1000);
        // the phone of the application the SDK was started with
        ScanResult attic = ShadowScanResult.newInstance("attic-wifi", "aa:bb:cc:00:11:22", "[WPA2-PSK]", -60, 2437);
        // This single scan result is what the Wi-Fi page later lists as the row
        // wifi_network:attic-wifi, where its -60 dBm is expected to read as signal 80.
        shadowOf((WifiManager) TuyaHomeSdk.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Collections.singletonList(attic));
        // Started with the Robolectric application as context rather than page, so no intent is
        // queued on page by this step.
        UrlRouter.execute(new UrlBuilder(RuntimeEnvironment.getApplication(), "scan_add_virtual_device").putString("productId", "doorbell-camera"));
        runFor(1000);
        // Takes the first device of the home, which here is only the doorbell just added; if the
        // add has not finished within the 1000 ms, the list is empty and get(0) throws.
        return TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getDeviceList().get(0);
    }

    /**
     * Runs every main-looper task that falls due within the given span, including delayed ones,
     * and moves the clock forward by that span.
     */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the route for the camera and builds the page it started. */
    private <T extends Activity> T open(String route, String devId, Class<T> expected) {
        // The route starts its page from page, so started(page, expected) takes that intent; setup
        // runs create, start and resume, and the wait lets the page's first loads arrive.
        UrlRouter.execute(new UrlBuilder(page, route).putString("extra_camera_uuid", devId));
        T screen = Robolectric.buildActivity(expected, started(page, expected)).setup().get();
        runFor(1000);
        return screen;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call finds the next one or
     * null. The null check fails the test when a tap started nothing, and the class-name check
     * fails it when the tap started a different page.
     */
    private static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Reads the adapter's item list rather than the views, so rows that are scrolled out of sight
     * are included.
     */
    private static List<IDisplayableItem> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.camera_setting_list);
        return ((CameraSettingListAdapter) list.getAdapter()).getItems();
    }

    /** The row's view (laid out on screen) with the id. */
    private static View row(Activity screen, String id) {
        // Looks the id up in the adapter's items, then scrolls to that position and measures and
        // lays the list out at 1080 by 1920. Without that layout pass no view holder exists for
        // the position and findViewHolderForAdapterPosition returns null. An unknown id fails with
        // the id and the page's class name.
        RecyclerView list = screen.findViewById(R.id.camera_setting_list);
        for (int i = 0; i < rows(screen).size(); i++) {
            if (id.equals(rows(screen).get(i).getId())) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row " + id + " in " + screen.getClass().getSimpleName());
    }

    private static String value(Activity screen, String id) {
        // Reads the row's value text, such as "80%" on the battery page, from the view that row
        // has just laid out.
        return ((TextView) row(screen, id).findViewById(R.id.camera_setting_item_value)).getText().toString();
    }

    private static void tap(Activity screen, String id) {
        // The click is followed by 100 ms of looper time so that a started intent or an opened
        // dialog exists before the caller looks for it.
        row(screen, id).performClick();
        runFor(100);
    }

    /** Each row of the camera's settings list opens its page; the written pages show what the camera holds. */
    @Test
    public void eachSettingsRowOpensItsPage() throws Exception {
        String devId = doorbell("wanda").getDevId();
        CameraSettingActivity settings = open("camera_panel_more", devId, CameraSettingActivity.class);

        // The firmware and scenes pages are not built; the checks only confirm that each tap
        // passes the camera's devId to the page it starts.
        tap(settings, "FuncBaseFirmWareInfo");
        assertEquals(devId, started(settings, OTAUpdateActivity.class).getStringExtra("devId"));
        tap(settings, "FuncManualAndSmart");
        assertEquals(devId, started(settings, DeviceScenesActivity.class).getStringExtra("devId"));

        tap(settings, "FuncDevElectric");
        // The battery page is built from the intent the tap started. Its three rows are expected
        // to show the doorbell's level, its battery power source and a 20% alert level.
        Activity battery = Robolectric.buildActivity(CameraElectricActivity.class, started(settings, CameraElectricActivity.class)).setup().get();
        assertEquals("80%", value(battery, "ELECTRIC"));
        assertEquals(battery.getString(R.string.ipc_electric_power_source_batt), value(battery, "ELECTRIC_MODE"));
        assertEquals("20%", value(battery, "ELECTRIC_LOW_POWER_TIP"));

        tap(settings, "FuncBaseDisplayAdjust");
        Activity picture = Robolectric.buildActivity(CameraDisplayAdjustActivity.class, started(settings, CameraDisplayAdjustActivity.class)).setup().get();
        assertEquals("50", value(picture, "basic_bright"));
        assertEquals("50", value(picture, "basic_contrast"));

        tap(settings, "FuncSirenAdjust");
        Activity siren = Robolectric.buildActivity(CameraSirenAdjustActivity.class, started(settings, CameraSirenAdjustActivity.class)).setup().get();
        assertEquals("5", value(siren, "siren_volume"));
        assertEquals("30s", value(siren, "siren_duration"));

        tap(settings, "FuncWifi");
        Activity wifi = Robolectric.buildActivity(CameraWifiSwitchActivity.class, started(settings, CameraWifiSwitchActivity.class)).setup().get();
        // The Wi-Fi page's list of networks arrives after setup, so the looper runs a second
        // before the network row is read.
        runFor(1000);
        assertEquals(wifi.getString(R.string.ipc_wifi_signal, 80), value(wifi, "wifi_network:attic-wifi"));

        tap(settings, "FuncCameraAP");
        Activity ap = Robolectric.buildActivity(CameraAPActivity.class, started(settings, CameraAPActivity.class)).setup().get();
        // Gives the AP page time to show the hotspot's state; a freshly added doorbell is expected
        // to report it off.
        runFor(100);
        assertEquals(ap.getString(R.string.ipc_ap_off), value(ap, "ap_state"));

        // the detection, storage and basic rows: motion detection, the empty card, light, flip and watermark
        tap(settings, "FuncBaseMotionMonitor");
        Activity motion = Robolectric.buildActivity(CameraMotionMonitorActivity.class, started(settings, CameraMotionMonitorActivity.class)).setup().get();
        // The motion switch is expected as the second row of that page.
        assertEquals("FuncMotionMonitorSwitch", rows(motion).get(1).getId());
        tap(settings, "FuncSDSetting");
        Activity storage = Robolectric.buildActivity(CameraStorageCardActivity.class, started(settings, CameraStorageCardActivity.class)).setup().get();
        runFor(100);
        // On the storage page, the second and third rows' subtitles are expected to read 32.00 GB
        // and 0.00 GB.
        assertEquals("32.00 GB", ((CheckClickItem) rows(storage).get(1)).getSubTitle());
        assertEquals("0.00 GB", ((CheckClickItem) rows(storage).get(2)).getSubTitle());
        assertEquals(1, TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get("111")); // asking the card's state leaves it
        tap(settings, "FuncBaseSetting");
        Activity basic = Robolectric.buildActivity(CameraFunctionActivity.class, started(settings, CameraFunctionActivity.class)).setup().get();
        // Rows 1 to 3 of the basic settings page, in that order, compared as the list's string
        // form.
        assertEquals("[INDICATOR_LIGHT, FRAME_DIRECTION, WATERMARK]",
                rows(basic).subList(1, 4).stream().map(IDisplayableItem::getId).collect(Collectors.toList()).toString());
    }

    /** The name row opens the device's base info page, showing the camera's name (a rename there shows in the settings list); "Equipment information" opens the camera's information. */
    @Test
    public void theNameAndInformationRowsOpenTheDevicesPages() throws Exception {
        DeviceBean camera = doorbell("greta");
        CameraSettingActivity settings = open("camera_panel_more", camera.getDevId(), CameraSettingActivity.class);

        tap(settings, "FuncModifyDevName");
        // The name row is expected to start the device base info page with the camera's own
        // intent.
        DevBaseInfoActivity base = Robolectric.buildActivity(DevBaseInfoActivity.class, started(settings, DevBaseInfoActivity.class)).setup().get();
        runFor(100);
        RecyclerView names = base.findViewById(com.tuya.device.base.info.R.id.rv_recycler_dev_info);
        // A zero measure spec is UNSPECIFIED with size zero; the layout that follows at 1000 by
        // 2000 creates the child views that the loop reads.
        names.measure(0, 0);
        names.layout(0, 0, 1000, 2000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < names.getChildCount(); i++) {
            shown.add(((TextView) names.getChildAt(i).findViewById(com.tuya.device.base.info.R.id.tv_panel_dev_base_info_subtitle_tv)).getText().toString());
        }
        // On failure the message lists every subtitle that was shown.
        assertTrue(shown.toString(), shown.contains(camera.getName()));
        // renamed there, the still-open settings list shows the new name
        names.getChildAt(shown.indexOf(camera.getName())).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(com.tuya.smart.uispecs.R.id.et_input)).setText("Front Door");
        rename.findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        // A second of looper time lets the new name reach the settings page, which was never
        // closed; row relays that page out before its title is read.
        runFor(1000);
        assertEquals("Front Door", ((TextView) row(settings, "FuncModifyDevName").findViewById(R.id.camera_setting_item_title)).getText().toString());

        tap(settings, "FuncDevInfo");
        DevInfoActivity info = Robolectric.buildActivity(DevInfoActivity.class, started(settings, DevInfoActivity.class)).setup().get();
        runFor(100);
        ListView values = info.findViewById(com.tuya.smart.panel.R.id.lv_dev_info);
        // The first entry of the information list is expected to carry the devId as its subtitle.
        assertEquals(camera.getDevId(), ((IMenuBean) values.getAdapter().getItem(0)).getSubTitle());
    }

    /** "Add to home screen" pins a shortcut named after the camera (the cloud serves no icon image, so with the default icon). */
    @Test
    public void addToHomeScreenPinsTheCamerasShortcut() throws Exception {
        DeviceBean camera = doorbell("ilse");
        CameraSettingActivity settings = open("camera_panel_more", camera.getDevId(), CameraSettingActivity.class);

        tap(settings, "FuncAddDesktop");
        ShortcutManager shortcuts = settings.getSystemService(ShortcutManager.class);
        // Polls until a shortcut is pinned, for at most 250 rounds. Each round sleeps the real
        // thread 20 ms and advances the looper 20 ms, so the loop gives up after about 5 s of
        // each.
        for (int i = 0; i < 250 && shortcuts.getPinnedShortcuts().isEmpty(); i++) {
            Thread.sleep(20);
            runFor(20);
        }

        // If nothing was pinned within the rounds, get(0) throws and the test fails.
        assertEquals(camera.getName(), shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
    }

    /** The low-battery alert level picked on the battery page is saved on the camera and shown. */
    @Test
    public void theLowBatteryLevelIsSavedOnTheCamera() throws Exception {
        DeviceBean camera = doorbell("nina");
        // The battery page is opened directly by its route, without going through the settings
        // list.
        CameraElectricActivity battery = open("camera_electric", camera.getDevId(), CameraElectricActivity.class);
        tap(battery, "ELECTRIC_LOW_POWER_TIP");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) shadowOf(dialog).getView()).setValue(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(100);

        // Checked on the same bean object that doorbell returned.
        assertEquals(40, camera.getDps().get("103"));
        assertEquals("40%", value(battery, "ELECTRIC_LOW_POWER_TIP"));
    }

    /** A network the camera sees, picked with its password on the Wi-Fi page, is the one the camera moves to. */
    @Test
    public void theCameraMovesToAnotherWifiNetwork() throws Exception {
        DeviceBean camera = doorbell("ulla");
        CameraWifiSwitchActivity wifi = open("camera_wifi_switch", camera.getDevId(), CameraWifiSwitchActivity.class);
        // Before any switch, the current-network row shows the unknown-network text.
        assertEquals(wifi.getString(R.string.ipc_wifi_unknown),
                ((TextView) row(wifi, "wifi_current").findViewById(R.id.camera_setting_item_title)).getText().toString());

        // The dialog for a listed network takes the password as its single EditText view.
        tap(wifi, "wifi_network:attic-wifi");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("attic-secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two seconds of looper time let the switch request complete before the recorded network,
        // the toast and the row are checked.
        runFor(2000);

        assertEquals("attic-wifi", ActivatorCloud.INSTANCE.networkOf(camera.getDevId()));
        assertEquals(wifi.getString(R.string.ipc_wifi_link_success), ShadowToast.getTextOfLatestToast());
        assertEquals("attic-wifi", ((TextView) row(wifi, "wifi_current").findViewById(R.id.camera_setting_item_title)).getText().toString());
    }

    /** The Wi-Fi page, closed before the camera answers, takes none of its late answers. */
    @Test
    public void aClosedWifiPageTakesNoLateAnswers() throws Exception {
        DeviceBean camera = doorbell("vera");
        // Routes by hand instead of with open, because this test needs the ActivityController to
        // drive the page's lifecycle.
        UrlRouter.execute(new UrlBuilder(page, "camera_wifi_switch").putString("extra_camera_uuid", camera.getDevId()));
        ActivityController<CameraWifiSwitchActivity> wifi = Robolectric.buildActivity(CameraWifiSwitchActivity.class,
                started(page, CameraWifiSwitchActivity.class)).setup();
        // Destroyed straight after setup, before any answer comes back; the second of looper time
        // that follows lets the late answers arrive.
        wifi.pause().stop().destroy();
        runFor(1000);

        // The rows are still read from the destroyed page, and none of them may be a network row.
        assertFalse(rows(wifi.get()).stream().anyMatch(row -> row.getId().startsWith("wifi_network:")));
    }

    /** A camera whose AP report leaves out is_ap still opens its settings list. */
    @Test
    public void settingsOpenWhenTheApReportLeavesOutItsState() throws Exception {
        DeviceBean camera = doorbell("rhea");
        // Copies the data points into a new map and replaces data point "109" with JSON that holds
        // only ap_ssid, then sets the map on the bean before the page opens.
        Map<String, Object> dps = new HashMap<>(camera.getDps());
        dps.put("109", "{\"ap_ssid\":\"Doorbell-AP\"}");
        camera.setDps(dps);
        CameraSettingActivity settings = open("camera_panel_more", camera.getDevId(), CameraSettingActivity.class);
        // The firmware row being present shows that the list was built despite the missing field.
        assertTrue(rows(settings).stream().anyMatch(row -> "FuncBaseFirmWareInfo".equals(row.getId())));
    }

    /** The AP mode page turns the camera's hotspot on with the name and password given. */
    @Test
    public void theApPageTurnsOnTheCamerasHotspot() throws Exception {
        DeviceBean camera = doorbell("pia");
        CameraAPActivity ap = open("camera_ap_panel", camera.getDevId(), CameraAPActivity.class);
        tap(ap, "ap_action");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's view is a LinearLayout: child 0 is the hotspot name, expected to be
        // prefilled with "Doorbell-AP", and child 1 is the password.
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        assertEquals("Doorbell-AP", ((EditText) fields.getChildAt(0)).getText().toString());
        ((EditText) fields.getChildAt(1)).setText("hotspot8");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(100);

        // Data point "110" holds a JSON string; its ap_enable must be 1 once the request has been
        // sent.
        assertEquals(1, JSONObject.parseObject(String.valueOf(camera.getDps().get("110"))).getIntValue("ap_enable"));
        assertEquals(ap.getString(R.string.ipc_ap_start_success), ShadowToast.getTextOfLatestToast());
        assertEquals(ap.getString(R.string.ipc_ap_on), value(ap, "ap_state"));
        // After a successful start the page stays open.
        assertFalse(ap.isFinishing());
    }

    /** Confirming the AP dialog with the name cleared turns nothing on and leaves the page usable. */
    @Test
    public void anEmptyHotspotNameLeavesTheApPageUsable() throws Exception {
        // The name field is cleared while a password is given, so only the empty name differs from
        // the successful case.
        DeviceBean camera = doorbell("rhea");
        CameraAPActivity ap = open("camera_ap_panel", camera.getDevId(), CameraAPActivity.class);
        tap(ap, "ap_action");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText("");
        ((EditText) fields.getChildAt(1)).setText("hotspot8");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(100);

        // The loading view has to be hidden again and the state left off; otherwise the page would
        // stay blocked behind it.
        assertEquals(View.GONE, ap.findViewById(R.id.camera_setting_list_loading).getVisibility());
        assertEquals(ap.getString(R.string.ipc_ap_off), value(ap, "ap_state"));
    }
}
