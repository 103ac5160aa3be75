/*
 * Builds a doorbell camera "cam4" whose enum DP 165 (chime_settings) has the values "0", "1" and
 * "2" and starts at "0". One test follows the bell settings route to the chime screen and checks
 * that it lists rows. The other opens the generic enum screen with the DP code, a title and a map
 * from raw values to labels, picks the row for "2" and checks that the DP changed and the screen
 * closed. addCamera() replaces any earlier "cam4" before each test, and the tests read DP writes
 * back from the same DeviceBean.
 */
package com.tuya.smart.ipc.panelmore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.uiview.adapter.CameraSettingListAdapter;
import com.tuya.smart.camera.uiview.adapter.item.CheckItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingChimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingCommonEnumActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The doorbell camera's chime settings and the screen that picks one value of an enum DP.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraDoorbellSettingsTest {

    /**
     * The DeviceBean given to Cloud.INSTANCE; the enum test reads the DP write back from it.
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
        // The range lists the raw values that the enum screen turns into rows, one per value.
        schemas.put("165", schema("165", "chime_settings", "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}"));
        camera = new DeviceBean();
        camera.setDevId("cam4");
        camera.setName("Front door");
        camera.setSchemaMap(schemas);
        camera.setIsOnline(true);
        Map<String, Object> dps = new HashMap<>();
        dps.put("165", "0");
        camera.setDps(dps);
        // Removes any "cam4" left by a previous test before adding it again to a new home.
        Cloud.INSTANCE.removeDevice("cam4");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("camera home").getHomeId(), camera);
    }

    /**
     * The adapter's item list, not the views, so rows can be checked without a layout pass.
     */
    private static List<IDisplayableItem> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.camera_setting_list);
        return ((CameraSettingListAdapter) list.getAdapter()).getItems();
    }

    /** The bell settings route opens the chime screen, which lists the chime row. */
    @Test
    public void bellSettingsRouteListsChime() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(new UrlBuilder(host, "camera_bell_settings").putString("extra_camera_uuid", "cam4"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraSettingChimeActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CameraSettingChimeActivity.class, started).setup().get();
        // Requires more than one row, not only that the list is non-empty.
        assertTrue(rows(screen).size() > 1);
    }

    /** The enum screen lists the DP's named values; the chosen one is sent and the screen closes. */
    @Test
    public void enumValueIsChosenAndSent() {
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", "cam4");
        // dpCode picks the DP to edit; "dp_language" maps each raw value to its label, for example
        // "2" to "Digital".
        extras.putString("dpCode", "chime_settings");
        extras.putString("title", "Chime");
        HashMap<String, String> names = new HashMap<>();
        names.put("0", "None");
        names.put("1", "Mechanical");
        names.put("2", "Digital");
        extras.putSerializable("dp_language", names);
        Intent intent = CameraSettingCommonEnumActivity.getCameraSettingCommonEnumActivityIntent(
                Robolectric.buildActivity(Activity.class).setup().get(), extras);
        CameraSettingCommonEnumActivity screen = Robolectric.buildActivity(CameraSettingCommonEnumActivity.class, intent).setup().get();
        // The list can hold other item types besides CheckItem, so only the selectable rows are
        // kept; three are expected, one per range value.
        List<CheckItem> checks = new ArrayList<>();
        for (IDisplayableItem item : rows(screen)) {
            if (item instanceof CheckItem) {
                checks.add((CheckItem) item);
            }
        }
        assertEquals(3, checks.size());

        CheckItem digital = null;
        for (CheckItem check : checks) {
            // Finds the row for raw value "2" by its id suffix; if several ids matched, the last
            // one would be kept.
            if (check.getId().endsWith("2")) {
                digital = check;
            }
        }
        // Calls the check listener directly instead of clicking the row view.
        screen.onChecked(digital.getId(), true);
        // idleFor advances the main looper clock by one second, so tasks posted with a delay also
        // run; a plain idle() runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", camera.getDps().get("165"));
        assertTrue(screen.isFinishing());
    }
}
