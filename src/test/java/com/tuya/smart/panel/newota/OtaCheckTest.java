/*
 * Drives the firmware-upgrade flow under Robolectric, from the check through its prompt to the
 * upgrade page. The first three tests put a signed-in user and a device straight into Cloud and
 * post an offer with DeviceCloud.offer. They then trigger the check through
 * OTABaseCheckManager.autoCheck or by constructing the RN panel presenter. The later tests pair a
 * socket through the add-device screens, starting from a PandoraEntry page, and then route to its
 * settings page. Results are read from the latest dialog, from the next started intent recorded by
 * shadowOf, and from the home data. Cloud, DeviceCloud offers and the main looper are shared, so
 * every UI step is followed by running the looper before any view is read.
 */
package com.tuya.smart.panel.newota;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.result.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.DeviceCloud;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import io.dcloud.PandoraEntry;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtaCheckTest {

    /**
     * Builds a cloud-online device at version 1.0 with a 1.1 offer of the given upgrade type, runs
     * the automatic check on a blank host and idles, so the prompt dialog already exists on
     * return. The offer is keyed by "p-" plus the devId, so tests with different devIds never see
     * each other's offers.
     */
    private static Activity wifiDeviceWithOffer(String devId, int upgradeType) {
        // current must be set before addDevice, because the device is filed under current.homeId.
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", devId + "@test", "pw", true);
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setProductId("p-" + devId);
        device.setVerSw("1.0");
        device.setIsOnline(true);
        device.setCloudOnline(true);
        device.setOtaUpgradeModes(Collections.singletonList(0));
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.current.homeId, device);
        DeviceCloud.offer("p-" + devId, 0, "1.1", "quieter relay", upgradeType);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OTABaseCheckManager.autoCheck(host, devId);
        // Without this idle, whatever the check queued on the main looper would not have run, and
        // getLatestDialog would not return this check's prompt.
        ShadowLooper.idleMainLooper();
        return host;
    }

    @Test
    public void panelCheckPromptsAnUpgradeAndConfirmingOpensTheUpgradePageThatOffersIt() {
        Activity host = wifiDeviceWithOffer("wifi-ota-1", 0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(R.id.tv_title)).getText().length() > 0);

        prompt.findViewById(R.id.tv_confirm).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(OTAUpdateActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started intents, so the page is built from that same intent to
        // run its own check.
        OTAUpdateActivity page = Robolectric.buildActivity(OTAUpdateActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(com.tuya.ota.R.id.ble_ota_operation).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(com.tuya.ota.R.id.ble_ota_auto_upgrade).getVisibility());
        String shown = ((TextView) page.findViewById(com.tuya.ota.R.id.ble_ota_description)).getText().toString()
                + ((TextView) page.findViewById(com.tuya.ota.R.id.ble_ota_sub_title)).getText();
        // Either the version or the notes is enough, because the test does not fix which view
        // shows which; the message argument prints both texts when it fails.
        assertTrue(shown, shown.contains("1.1") || shown.contains("quieter relay"));
    }

    @Test
    public void aDevicesRNPanelRunsTheFirmwareCheckWhenItOpens() {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "rn-ota@test", "pw", true);
        DeviceBean device = new DeviceBean();
        device.setDevId("rn-ota");
        device.setProductId("p-rn-ota");
        device.setVerSw("1.0");
        device.setCloudOnline(true);
        device.setOtaUpgradeModes(Collections.singletonList(0));
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.current.homeId, device);
        DeviceCloud.offer("p-rn-ota", 0, "2.0", "new curves", 0);
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();

        // The presenter is not kept; constructing it is enough to start the check.
        new com.tuya.smart.panel.base.presenter.RNDevicePanelPresenter(panel, "rn-ota");
        ShadowLooper.idleMainLooper();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tv_confirm).performClick();
        assertEquals(OTAUpdateActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingAForcedUpgradeClosesThePanel() {
        // Upgrade type 2 is the case the test name calls forced; cancelling its prompt must finish
        // the host.
        Activity host = wifiDeviceWithOffer("wifi-ota-2", 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(host.isFinishing());
    }

    /**
     * JUnit makes a new instance per test, so each test gets its own PandoraEntry page as the
     * starting point for module calls and routing.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();

    /**
     * Advances the main looper's clock by millis, running every task that falls due in that span.
     */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper while the cloud's answers on worker threads come back to it. */
    private static void settle() throws InterruptedException {
        // 40 rounds of 50 ms looper time and a 10 ms real sleep give 2 s of looper time and at
        // least 400 ms of wall time for worker threads to post back.
        for (int i = 0; i < 40; i++) {
            runFor(50);
            Thread.sleep(10);
        }
    }

    /**
     * Takes from's next started intent, checks its target class, builds that activity through
     * setup (create, start, resume) and runs 100 ms so its first work lands.
     */
    private static Activity start(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity started = Robolectric.buildActivity(expected, intent).setup().get();
        runFor(100);
        return started;
    }

    /** Signs uid in and pairs the add page's Wi-Fi socket through the screens; its device id. */
    private String pairSocket(String uid) throws Exception {
        // The module is bound to page, so the "add" page it opens is recorded as started from
        // page.
        EternModule module = UniRuntime.createModule(page);
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject call = new JSONObject();
        call.put("uid", uid);
        call.put("passwd", "pw");
        module.tuyaLogin(call, callback);
        // await(1000) waits up to a second for the login answer; the same Callback is reused for
        // the home detail.
        long homeId = callback.await(1000).getLongValue("homeId");
        call = new JSONObject();
        call.put("homeId", homeId);
        module.tuyaHomeDetail(call, callback);
        callback.await(1000);
        call = new JSONObject();
        call.put("page", "add");
        module.tuyaPage(call);
        // Position 0 of the left list and then position 1 of the right list choose the socket
        // type.
        Activity entrance = start(page, ActivatorEntranceActivity.class);
        ((RecyclerView) entrance.findViewById(com.tuya.smart.activator.device.list.R.id.rv_device_type_left))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first click must take effect before the right list is read.
        runFor(100);
        ((RecyclerView) entrance.findViewById(com.tuya.smart.activator.device.list.R.id.rv_device_type_right))
                .findViewHolderForAdapterPosition(1).itemView.performClick();
        runFor(100);
        Activity wifi = start(entrance, WifiChooseActivity.class);
        ((EditText) wifi.findViewById(com.tuya.smart.activator.ui.body.R.id.et_wifi_choose_ssid)).setText("ota-wifi");
        ((EditText) wifi.findViewById(com.tuya.smart.activator.ui.body.R.id.et_wifi_choose_password)).setText("secret");
        // Next only after both fields are filled; the reset page is expected to follow.
        wifi.findViewById(com.tuya.smart.activator.ui.body.R.id.tv_wifi_choose_next).performClick();
        Activity reset = start(wifi, DeviceResetActivity.class);
        reset.findViewById(com.tuya.smart.activator.ui.body.R.id.tv_reset_next).performClick();
        runFor(100);
        Activity activator = start(reset, DeviceActivatorActivity.class);
        // 5000 ms of looper time lets the activator run through to BindSuccessActivity.
        runFor(5000);
        start(activator, BindSuccessActivity.class).findViewById(com.tuya.smart.activator.reslut.R.id.tvComplete).performClick();
        // Takes the home's first device; each test signs in its own uid, so the socket just paired
        // is expected there.
        return TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getDeviceList().get(0).getDevId();
    }

    /** The device's settings page, as its panel's more button opens it. */
    private Activity settings(String devId) throws InterruptedException {
        // The bundle asks the panelAction route for gotoPanelMore with this device; the route is
        // expected to start DevPanelMoreActivity.
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        bundle.putInt("extra_panel_more_type", 1);
        bundle.putString("extra_panel_dev_id", devId);
        bundle.putString("extra_panel_name", "Socket");
        UrlRouter.execute(UrlRouter.makeBuilder(page, "panelAction", bundle));
        Activity settings = start(page, DevPanelMoreActivity.class);
        // settle lets the page's cloud queries fill its rows before callers search them.
        settle();
        return settings;
    }

    /** The settings list's row that shows title, null for none. */
    private static View row(View view, String title) {
        // Depth-first search for a TextView whose text equals title. On a match it climbs to the
        // ancestor that is a direct child of a RecyclerView, the whole row, so callers can reach
        // sibling views such as the subtitle or switch. The climb requires the text to lie inside
        // a RecyclerView.
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        // For a view that is not a ViewGroup the condition fails at once, so leaves fall through
        // to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View firmwareRow(Activity settings) {
        // The title is the panel module's check_firmware_update string, searched from the content
        // root.
        return row(settings.findViewById(android.R.id.content), settings.getString(com.tuya.smart.panel.R.string.check_firmware_update));
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void aPairedSocketsFirmwareRowIsUpToDateAndOpensThePageWithTheVersionItRuns() throws Exception {
        // No offer exists for this socket, so the subtitle must read the no-update title, and the
        // page must show the running V1.0.0 with the operation button gone.
        Activity settings = settings(pairSocket("ota-socket-current"));
        View firmware = firmwareRow(settings);
        TextView state = firmware.findViewById(com.tuya.smart.panel.R.id.menu_list_sub_title);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(settings.getString(com.tuya.smart.panel.R.string.firmware_no_update_title), state.getText().toString());

        firmware.performClick();
        Activity ota = start(settings, OTAUpdateActivity.class);
        settle();
        assertEquals(ota.getString(com.tuya.ota.R.string.check_firmware_update), ota.getTitle().toString());
        assertTrue(((TextView) ota.findViewById(com.tuya.ota.R.id.ble_ota_tip)).getText().toString().contains("V1.0.0"));
        assertEquals(View.GONE, ota.findViewById(com.tuya.ota.R.id.ble_ota_operation).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void anOfferedUpgradeIsShownOnTheFirmwareRowAndItsPageUpgradesTheSocket() throws Exception {
        String devId = pairSocket("ota-socket-offered");
        // The offer is posted after pairing but before settings open, so the settings check finds
        // it. It is withdrawn in finally so that other tests pairing the same product see no
        // offer.
        DeviceCloud.offer("socket-wifi", 0, "1.1.0", "steadier relay", 0);
        try {
            Activity settings = settings(devId);
            View firmware = firmwareRow(settings);
            // the check's answer reloads the rows; on a busy machine it may come after the first settling
            for (int i = 0; i < 200 && firmware.findViewById(com.tuya.smart.panel.R.id.iv_red_dot).getVisibility() != View.VISIBLE; i++) {
                runFor(50);
                Thread.sleep(20);
                firmware = firmwareRow(settings);
            }
            assertEquals(View.VISIBLE, firmware.findViewById(com.tuya.smart.panel.R.id.iv_red_dot).getVisibility());

            firmware.performClick();
            Activity ota = start(settings, OTAUpdateActivity.class);
            settle();
            assertEquals(ota.getString(com.tuya.ota.R.string.check_firmware_update), ota.getTitle().toString());
            TextView notes = ota.findViewById(com.tuya.ota.R.id.ble_ota_bottom_text);
            assertEquals(View.VISIBLE, notes.getVisibility());
            assertTrue(notes.getText().toString(), notes.getText().toString().contains("steadier relay"));
            // Tapping the operation button runs the upgrade; after settling, the device bean must
            // report 1.1.0.
            ota.findViewById(com.tuya.ota.R.id.ble_ota_operation).performClick();
            settle();
            assertEquals("1.1.0", TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getVerSw());
        } finally {
            DeviceCloud.withdraw("socket-wifi", 0);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void theOfflineReminderSwitchedOnStaysOnWhenTheSettingsOpenAgain() throws Exception {
        // Each settings() call routes again and consumes its own started intent, so the second
        // page is a fresh DevPanelMoreActivity that must read the switch back as on.
        String devId = pairSocket("ota-socket-reminder");
        String reminder = page.getString(com.tuya.smart.panel.R.string.ty_activator_off_line_warn);
        CompoundButton toggle = row(settings(devId).findViewById(android.R.id.content), reminder)
                .findViewById(com.tuya.smart.uispecs.R.id.sb_subtitle);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        settle();

        toggle = row(settings(devId).findViewById(android.R.id.content), reminder).findViewById(com.tuya.smart.uispecs.R.id.sb_subtitle);
        assertTrue(toggle.isChecked());
    }
}
