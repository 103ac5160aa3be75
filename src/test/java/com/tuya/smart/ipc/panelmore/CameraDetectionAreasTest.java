/*
 * Sets up one online camera with motion, privacy and privacy-zone DPs, then drives the motion
 * detection and privacy zone screens. addCamera() replaces any earlier "cam2" and files the camera
 * under a new home before each test. route() runs a named route for that camera and returns the
 * intent it started. The tests then build that screen and check its rows, or edit zones and read
 * the saved DP back from the same DeviceBean. The zone test shows that the editor keeps the stored
 * zone and appends a new default zone, with points in percent of the picture.
 */
package com.tuya.smart.ipc.panelmore;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.uiview.adapter.CameraSettingListAdapter;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraPrivacyZoneActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraPrivacyZoneSettingActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera's detection screens: motion detection and the privacy zones drawn over the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraDetectionAreasTest {

    /**
     * The DeviceBean given to Cloud.INSTANCE; the zone test reads the editor's write to DP 160
     * back from this object.
     */
    private DeviceBean camera;

    /**
     * The name is set to the code, so screens that show the DP name show the code.
     */
    private static SchemaBean schema(String id, String code, String property) {
        SchemaBean schema = new SchemaBean();
        schema.setId(id);
        schema.setCode(code);
        schema.setName(code);
        schema.setProperty(property);
        return schema;
    }

    @Before
    public void addCamera() {
        // Three DPs keyed by id: 134 motion switch (off), 105 privacy switch (on) and 160 zone
        // list as a JSON string.
        Map<String, SchemaBean> schemas = new HashMap<>();
        schemas.put("134", schema("134", "motion_switch", "{\"type\":\"bool\"}"));
        schemas.put("105", schema("105", "basic_private", "{\"type\":\"bool\"}"));
        schemas.put("160", schema("160", "multi_privacy_area", "{\"type\":\"string\"}"));
        camera = new DeviceBean();
        camera.setDevId("cam2");
        camera.setName("Yard camera");
        camera.setSchemaMap(schemas);
        camera.setIsOnline(true);
        Map<String, Object> dps = new HashMap<>();
        dps.put("134", false);
        dps.put("105", true);
        // One stored zone: "num" 4 with eight numbers taken as four x,y pairs, (10,10) (50,10)
        // (50,40) (10,40), a rectangle 40 wide and 30 high.
        dps.put("160", "[{\"ispoly\":0,\"num\":4,\"points\":[10,10,50,10,50,40,10,40]}]");
        camera.setDps(dps);
        // Clears any "cam2" left by a previous test before adding the camera again, this time
        // under a new home.
        Cloud.INSTANCE.removeDevice("cam2");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("camera home").getHomeId(), camera);
    }

    /**
     * Builds a host activity, runs the named route with the camera uuid and returns the first
     * activity the host started; this is null if the route started nothing.
     */
    private static Intent route(String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(new UrlBuilder(host, name).putString("extra_camera_uuid", "cam2"));
        return shadowOf(host).getNextStartedActivity();
    }

    /** The motion detection route lists the camera's detection rows. */
    @Test
    public void motionMonitorRouteListsRows() {
        Intent started = route("camera_motion_monitor");
        assertEquals(CameraMotionMonitorActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CameraMotionMonitorActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.camera_setting_list);
        assertFalse(((CameraSettingListAdapter) list.getAdapter()).getItems().isEmpty());
    }

    /**
     * The privacy zone route opens its list; the zones' editor reads the stored zone, adds a second
     * one and saves both to the camera in percent of the picture.
     */
    @Test
    public void privacyZonesAreEditedAndSaved() {
        Intent started = route("camera_private_zone");
        assertEquals(CameraPrivacyZoneActivity.class.getName(), started.getComponent().getClassName());
        // Only checks that the list screen sets up without error; the editor below is opened from
        // its own intent factory, not from this list.
        Robolectric.buildActivity(CameraPrivacyZoneActivity.class, started).setup();

        Intent edit = CameraPrivacyZoneSettingActivity.getCameraPrivacyZoneSettingActivityIntent("cam2",
                Robolectric.buildActivity(Activity.class).setup().get());
        // visible() attaches the window, which isShown() below needs; without it isShown() returns
        // false even for a visible add button.
        CameraPrivacyZoneSettingActivity editor = Robolectric.buildActivity(CameraPrivacyZoneSettingActivity.class, edit)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.findViewById(R.id.tv_napshot_add).isShown());

        // Add appends a second zone to the one read from DP 160, and save writes both back.
        editor.findViewById(R.id.tv_napshot_add).performClick();
        editor.findViewById(R.id.dtv_napshot_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        JSONArray zones = JSON.parseArray(String.valueOf(camera.getDps().get("160")));
        assertEquals(2, zones.size());
        // The stored zone comes back unchanged, as floats.
        assertEquals("[10.0, 10.0, 50.0, 10.0, 50.0, 40.0, 10.0, 40.0]", zones.getJSONObject(0).getJSONArray("points").toJavaList(Float.class).toString());
        // The added zone is the default square from 25 to 75 percent on both axes, so each side is
        // 75 - 25 = 50 percent of the picture.
        assertEquals("[25.0, 25.0, 75.0, 25.0, 75.0, 75.0, 25.0, 75.0]", zones.getJSONObject(1).getJSONArray("points").toJavaList(Float.class).toString());
        assertTrue(editor.isFinishing());
    }
}
