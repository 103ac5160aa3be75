/*
 * Robolectric test that puts a camera with two enum schemas into Cloud, opens camera_preset_point
 * for it, and walks from its list of points to the live view that saves one. Clicking a point
 * starts the preview with that point's name. Saving writes the typed name back to the camera's dp
 * 178 in Cloud.
 */
package com.tuya.smart.ipc.presetpoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointPreviewActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A pan-tilt camera's preset points, route "camera_preset_point", and its live view to save one. */
@RunWith(RobolectricTestRunner.class)
public class CameraPresetPointTest {

    /**
     * Builds a schema whose name equals its code; property is the JSON text that gives its type
     * and range.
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
    public void pointsOpenTheLiveViewWhereThePlaceIsSavedAsAPoint() {
        Map<String, SchemaBean> schemas = new HashMap<>();
        // Schemas are keyed by dp id, matching each bean's own id.
        schemas.put("119", schema("119", "ptz_control", "{\"type\":\"enum\",\"range\":[\"0\",\"2\",\"4\",\"6\"]}"));
        // The two values in this range are the points the list shows.
        schemas.put("178", schema("178", "ipc_preset_set", "{\"type\":\"enum\",\"range\":[\"door\",\"gate\"]}"));
        DeviceBean camera = new DeviceBean();
        camera.setDevId("presetcam");
        camera.setName("Yard camera");
        camera.setSchemaMap(schemas);
        camera.setIsOnline(true);
        // The dps start empty, so after the save the 178 entry can only have come from the preview
        // page.
        camera.setDps(new HashMap<>());
        // Clears the id so the camera is added once, to a new home.
        Cloud.INSTANCE.removeDevice("presetcam");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("preset home").getHomeId(), camera);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(new UrlBuilder(host, "camera_preset_point").putString("extra_camera_uuid", "presetcam"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraPresetPointActivity.class.getName(), started.getComponent().getClassName());
        CameraPresetPointActivity points = Robolectric.buildActivity(CameraPresetPointActivity.class, started).setup().get();
        LinearLayout list = points.findViewById(R.id.camera_preset_list);
        // Each point is one direct child of the LinearLayout, so two range values give two
        // children.
        assertEquals(2, list.getChildCount());

        // Child order is not assumed; whichever child reads gate is the one clicked.
        TextView gate = (TextView) (((TextView) list.getChildAt(0)).getText().toString().equals("gate") ? list.getChildAt(0) : list.getChildAt(1));
        gate.performClick();
        Intent preview = shadowOf(points).getNextStartedActivity();
        assertEquals(CameraPresetPointPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The point's text travels to the preview in extra_preset_point.
        assertEquals("gate", preview.getStringExtra("extra_preset_point"));

        CameraPresetPointPreviewActivity live = Robolectric.buildActivity(CameraPresetPointPreviewActivity.class, preview).setup().get();
        // the camera connects and its live picture shows, with no state over it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, live.findViewById(R.id.camera_preset_status).getVisibility());

        ((EditText) live.findViewById(R.id.camera_preset_name)).setText("porch");
        live.findViewById(R.id.camera_preset_save).performClick();
        // idle runs the save's posted work before Cloud is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The typed name replaces the point in dp 178, and this is read from Cloud rather than
        // from the local bean.
        assertEquals("porch", Cloud.INSTANCE.device("presetcam").getDps().get("178"));
    }
}
