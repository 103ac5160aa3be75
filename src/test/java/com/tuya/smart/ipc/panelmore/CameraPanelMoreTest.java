/*
 * Builds camera "cam1" with an enum night vision DP 108 ("auto", "ir_mode", "color_mode", starting
 * at "auto") and a bool flip DP 103 (starting false). Each test runs a settings route from a host
 * activity, checks which screen the returned intent targets, builds that screen and drives its
 * listener directly. The test then idles the main looper and reads the DP back from the same
 * DeviceBean. addCamera() replaces any earlier "cam1" before each test.
 */
package com.tuya.smart.ipc.panelmore;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.uiview.adapter.CameraSettingListAdapter;
import com.tuya.smart.camera.uiview.adapter.item.CheckItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SwitchItem;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightVisionModeActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera settings screens, opened by route for a camera of the device-cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelMoreTest {

    /**
     * The DeviceBean given to Cloud.INSTANCE; the tests read DP writes back from it.
     */
    private DeviceBean camera;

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
        Map<String, SchemaBean> schemas = new HashMap<>();
        // Three enum values give three mode rows; the current value "auto" should be the checked
        // one.
        schemas.put("108", schema("108", "nightvision_mode", "{\"type\":\"enum\",\"range\":[\"auto\",\"ir_mode\",\"color_mode\"]}"));
        schemas.put("103", schema("103", "basic_flip", "{\"type\":\"bool\"}"));
        camera = new DeviceBean();
        camera.setDevId("cam1");
        camera.setName("Door camera");
        camera.setSchemaMap(schemas);
        camera.setIsOnline(true);
        Map<String, Object> dps = new HashMap<>();
        dps.put("108", "auto");
        dps.put("103", false);
        camera.setDps(dps);
        // Removes any "cam1" from a previous test before adding the camera again under a new home.
        Cloud.INSTANCE.removeDevice("cam1");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("camera home").getHomeId(), camera);
    }

    /**
     * Keeps only the CheckItem rows, in adapter order, from the screen's settings list.
     */
    private static List<CheckItem> checks(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.camera_setting_list);
        List<IDisplayableItem> items = ((CameraSettingListAdapter) list.getAdapter()).getItems();
        List<CheckItem> checks = new ArrayList<>();
        for (IDisplayableItem item : items) {
            if (item instanceof CheckItem) {
                checks.add((CheckItem) item);
            }
        }
        return checks;
    }

    /** The night vision route lists the camera's modes; choosing one sends it to the camera. */
    @Test
    public void nightVisionModeIsChosenOnItsScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The route name is used exactly as registered.
        UrlRouter.execute(new UrlBuilder(host, "camera_night_version_mode").putString("extra_camera_uuid", "cam1"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraNightVisionModeActivity.class.getName(), started.getComponent().getClassName());

        CameraNightVisionModeActivity screen = Robolectric.buildActivity(CameraNightVisionModeActivity.class, started).setup().get();
        List<CheckItem> modes = checks(screen);
        assertEquals(3, modes.size());
        // Row 0 is checked because the DP starts at "auto", the first value in the range.
        assertTrue(modes.get(0).isChecked());
        assertFalse(modes.get(2).isChecked());

        // Row 2 matches "color_mode", the third value in the range, which is the value expected in
        // DP 108 afterwards.
        screen.onChecked(modes.get(2).getId(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("color_mode", camera.getDps().get("108"));
        // The rows are fetched again, so this checks the list the screen rebuilt after the change.
        assertTrue(checks(screen).get(2).isChecked());
    }

    /** The basic settings route opens the basic settings; switching the flip sends it to the camera. */
    @Test
    public void basicSettingsSwitchFlip() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(new UrlBuilder(host, "camera_base_setting").putString("extra_camera_uuid", "cam1"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraFunctionActivity.class.getName(), started.getComponent().getClassName());

        CameraFunctionActivity screen = Robolectric.buildActivity(CameraFunctionActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.camera_setting_list);
        // The loop keeps the last SwitchItem in the list; the test takes that row to be the flip
        // switch.
        SwitchItem flip = null;
        for (IDisplayableItem item : ((CameraSettingListAdapter) list.getAdapter()).getItems()) {
            if (item instanceof SwitchItem) {
                flip = (SwitchItem) item;
            }
        }
        assertFalse(flip.isChecked());

        screen.onSwitched(flip.getId(), true);
        shadowOf(Looper.getMainLooper()).idle();
        // The stored value is the Boolean true, so comparing against true boxes it and uses
        // equals.
        assertEquals(true, camera.getDps().get("103"));
    }
}
