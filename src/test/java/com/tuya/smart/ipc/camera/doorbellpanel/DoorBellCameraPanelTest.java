/*
 * Drives doorbell screens end to end against the Cloud and PanelCloud singletons. The first test
 * signs in through a module to get a home, seeds a product and a device with battery and motion
 * DPs, answers the call on DoorBellCallingActivity and opens the panel from the exact intent that
 * screen started. It then takes the device offline and advances the main looper clock to see the
 * connection fail, retry and fail again, while only the album button stays usable. The second test
 * opens the playback screen twice with different sd_status values and checks the status text each
 * time.
 */
package com.tuya.smart.ipc.camera.doorbellpanel;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.PanelCloud;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPanelActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPlaybackActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A doorbell camera's panel (route "doorbell_camera_panel"), opened by answering its call. */
@RunWith(RobolectricTestRunner.class)
public class DoorBellCameraPanelTest {

    /**
     * Builds a schema whose name equals its code and whose property is the JSON type descriptor;
     * the maps below key these by the same id as the device's DP values.
     */
    private static SchemaBean schema(String id, String code, String property) {
        SchemaBean schema = new SchemaBean();
        schema.setId(id);
        schema.setCode(code);
        schema.setName(code);
        schema.setProperty(property);
        return schema;
    }

    @Test
    public void answeringTheCallOpensThePanelWhereADoorbellGoneOfflineFailsWithRetry() throws Exception {
        // a signed-in user whose home holds the doorbell
        EternModule module = UniRuntime.createModule(Robolectric.buildActivity(PandoraEntry.class).setup().get());
        // The login request is a JSON object with uid and passwd; the callback is then awaited and
        // its result supplies the homeId the doorbell is added to.
        JSONObject login = new JSONObject();
        login.put("uid", "doorbell-panel-user");
        login.put("passwd", "pw");
        UniRuntime.Callback callback = new UniRuntime.Callback();
        module.tuyaLogin(login, callback);
        long homeId = callback.await(1000).getLongValue("homeId");

        // The product carries UI info and is put into PanelCloud.PRODUCTS under its own id, so a
        // lookup by the doorbell's product id finds it.
        UiInfo ui = new UiInfo();
        ui.setType("NA");
        ui.setName("CameraPbList");
        ProductBean product = new ProductBean();
        product.setId("pid-doorbell-panel");
        product.setUiInfo(ui);
        PanelCloud.PRODUCTS.put(product.getId(), product);
        Map<String, SchemaBean> schemas = new HashMap<>();
        // DP 145 (value type) holds 20, which the panel is expected to show as "Battery 20%"; DP
        // 134 has a schema but no value in dps.
        schemas.put("145", schema("145", "wireless_electricity", "{\"type\":\"value\"}"));
        schemas.put("134", schema("134", "motion_switch", "{\"type\":\"bool\"}"));
        Map<String, Object> dps = new HashMap<>();
        dps.put("145", 20);
        DeviceBean bell = new DeviceBean();
        bell.setDevId("bell-panel-1");
        bell.setName("Porch bell");
        bell.setProductBean(product);
        bell.setSchemaMap(schemas);
        bell.setIsOnline(true);
        bell.setDps(dps);
        // Cloud.INSTANCE is a shared singleton, so any earlier device with this id is removed
        // before adding, keeping the test repeatable in one process.
        Cloud.INSTANCE.removeDevice("bell-panel-1");
        Cloud.INSTANCE.addDevice(homeId, bell);

        Intent call = new Intent(RuntimeEnvironment.getApplication(), DoorBellCallingActivity.class).putExtra("devId", "bell-panel-1");
        DoorBellCallingActivity calling = Robolectric.buildActivity(DoorBellCallingActivity.class, call).setup().get();
        calling.findViewById(R.id.tv_call_accept).performClick();
        // Idling the main looper runs work posted by the accept click, so the started activity is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(calling).getNextStartedActivity();
        assertEquals(DoorBellCameraPanelActivity.class.getName(), opened.getComponent().getClassName());

        // The panel is built from the very intent the calling screen started, so it sees exactly
        // the extras that screen passed.
        DoorBellCameraPanelActivity panel = Robolectric.buildActivity(DoorBellCameraPanelActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Porch bell", ((TextView) panel.findViewById(R.id.doorbell_panel_title)).getText().toString());
        assertEquals("Battery 20%", ((TextView) panel.findViewById(R.id.doorbell_panel_electric)).getText().toString());
        TextView status = panel.findViewById(R.id.doorbell_panel_status);
        // Right after setup the connection attempt has not finished, so the status still shows the
        // connecting text.
        assertEquals("Connecting to the camera…", status.getText().toString());

        // the doorbell goes offline before it answers: the panel says so and offers a retry, which fails again
        Cloud.INSTANCE.device("bell-panel-1").setIsOnline(false);
        // Advancing the looper clock by one second lets the connection attempt end; with the
        // device now offline the status turns to the failure text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("The camera could not be connected", status.getText().toString());
        TextView retry = panel.findViewById(R.id.doorbell_panel_retry);
        assertEquals("Retry", retry.getText().toString());
        // The retry click sets the connecting text at once; after one more second it fails again
        // because the device is still offline, and the retry stays visible.
        retry.performClick();
        assertEquals("Connecting to the camera…", status.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("The camera could not be connected", status.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());

        // motion detection, talk, record, snapshot, playback, album: unconnected, only the album is usable
        LinearLayout funcs = panel.findViewById(R.id.doorbell_panel_funcs);
        // Six function buttons in the order motion detection, talk, record, snapshot, playback,
        // album; index 1 (talk) is disabled while unconnected, index 5 (album) is not.
        assertEquals(6, funcs.getChildCount());
        assertFalse(funcs.getChildAt(1).isEnabled());
        TextView album = (TextView) funcs.getChildAt(5);
        assertEquals("Album", album.getText().toString());
        assertTrue(album.isEnabled());
        album.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The album page must receive the doorbell's id under extra_camera_uuid.
        Intent albumPage = shadowOf(panel).getNextStartedActivity();
        assertEquals("bell-panel-1", albumPage.getStringExtra("extra_camera_uuid"));
    }

    /** The panel's playback (SD card): no card says so; a card holds nothing but what was recorded there. */
    @Test
    public void thePlaybackTellsTheCardsStateOrThatItHoldsNoRecordings() {
        // Only the sd_status DP (110) is defined; the test expects value 5 to show the no-card
        // text and value 1 to show the empty-recordings text.
        Map<String, SchemaBean> schemas = new HashMap<>();
        schemas.put("110", schema("110", "sd_status", "{\"type\":\"value\"}"));
        Map<String, Object> dps = new HashMap<>();
        dps.put("110", 5);
        DeviceBean bell = new DeviceBean();
        bell.setDevId("bell-playback-1");
        bell.setName("Back bell");
        bell.setSchemaMap(schemas);
        bell.setIsOnline(true);
        bell.setDps(dps);
        Cloud.INSTANCE.removeDevice("bell-playback-1");
        // A fresh home is created for each run, and the old device is removed first.
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("playback bell home").getHomeId(), bell);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DoorBellCameraPlaybackActivity.class)
                .putExtra("extra_camera_uuid", "bell-playback-1");

        DoorBellCameraPlaybackActivity playback = Robolectric.buildActivity(DoorBellCameraPlaybackActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Back bell", ((TextView) playback.findViewById(R.id.doorbell_playback_title)).getText().toString());
        assertEquals("There is no SD card in the doorbell", ((TextView) playback.findViewById(R.id.doorbell_playback_status)).getText().toString());

        Cloud.INSTANCE.device("bell-playback-1").getDps().put("110", 1);
        // A new activity is built from the same intent so the changed DP is read from the start.
        playback = Robolectric.buildActivity(DoorBellCameraPlaybackActivity.class, open).setup().get();
        // One second of looper time lets the day's recordings query finish before the status is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("No recordings on this day", ((TextView) playback.findViewById(R.id.doorbell_playback_status)).getText().toString());
    }
}
