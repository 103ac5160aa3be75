/*
 * Drives the base-station screens from start to finish under Robolectric. Each test registers a
 * station device with chosen data points in the shared Cloud singleton and opens a screen by route
 * or by intent. It then idles the main looper so posted work lands, reads the setting list's items
 * and calls the screens' own callbacks directly. The station's DeviceBean is the same object the
 * screens change, so published values are read straight from its dps map. A route only records the
 * started intent on the host, and each test builds the target activity from that intent itself.
 */
package com.tuya.smart.ipc.station;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.uiview.adapter.CameraSettingListAdapter;
import com.tuya.smart.camera.uiview.adapter.item.CheckItem;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SwitchItem;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.station.activity.CameraStationActivity;
import com.tuya.smart.ipc.station.activity.CameraStationDeviceStorageActivity;
import com.tuya.smart.ipc.station.activity.CameraStationStorageActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A base station: its panel, its storages, the one it records to, and switching.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStationStorageTest {

    /**
     * Id, code and name all come from the arguments, and every schema gets the same property JSON
     * whatever the Java type of the value placed in the dps map.
     */
    private static SchemaBean schema(String id, String code) {
        SchemaBean schema = new SchemaBean();
        schema.setId(id);
        schema.setCode(code);
        schema.setName(code);
        schema.setProperty("{\"type\":\"value\"}");
        return schema;
    }

    /**
     * All three station screens keep their rows in a list with the id camera_setting_list, so one
     * helper serves them all. It reads the adapter's items rather than laid-out views, so no
     * measure or layout pass is needed.
     */
    private static List<IDisplayableItem> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.camera_setting_list);
        return ((CameraSettingListAdapter) list.getAdapter()).getItems();
    }

    /**
     * Takes code and value pairs in order. A trailing code with no value would throw
     * ArrayIndexOutOfBoundsException at dpCodesAndValues[i + 1].
     */
    private static DeviceBean addStation(String id, Object... dpCodesAndValues) {
        Map<String, SchemaBean> schemas = new HashMap<>();
        Map<String, Object> dps = new HashMap<>();
        for (int i = 0; i < dpCodesAndValues.length; i += 2) {
            // Ids step by two because i does: the first pair gets 231, the second 233 and the
            // third 235. So station_storage_cur_set sits at 233 in the switching test, and
            // siren_switch at 231 in the siren test.
            String dpId = String.valueOf(231 + i);
            schemas.put(dpId, schema(dpId, (String) dpCodesAndValues[i]));
            dps.put(dpId, dpCodesAndValues[i + 1]);
        }
        DeviceBean station = new DeviceBean();
        station.setDevId(id);
        station.setName("Base station");
        station.setSchemaMap(schemas);
        station.setIsOnline(true);
        station.setDps(dps);
        // Cloud.INSTANCE outlives each test, so any device already stored under this id is dropped
        // before the new bean is added.
        Cloud.INSTANCE.removeDevice(id);
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("station home").getHomeId(), station);
        return station;
    }

    /** The route lists both storages with the hard disk ticked; ticking the SD card switches the station to it. */
    @Test
    public void routeShowsStoragesAndSwitches() {
        // station_storage_type goes to dp 231 and station_storage_cur_set to dp 233.
        DeviceBean station = addStation("station1", "station_storage_type", 3, "station_storage_cur_set", 2);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The router only records a start on the host; the recorded intent is then checked for its
        // target and used to build the screen.
        UrlRouter.execute(new UrlBuilder(host, "camera_station_storage").putString("extra_camera_uuid", "station1"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraStationStorageActivity.class.getName(), started.getComponent().getClassName());
        CameraStationStorageActivity screen = Robolectric.buildActivity(CameraStationStorageActivity.class, started).setup().get();
        // Runs whatever the screen posted to the main looper while loading, so the list holds its
        // rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<IDisplayableItem> rows = rows(screen);
        // Two storage rows plus a third. When the storage in use is unknown, the next test gets
        // only the two, so the third is the manage row.
        assertEquals(3, rows.size());
        // With cur_set 2 the second row is ticked. After switching, dp 233 becomes 1 and the first
        // row is ticked, so 1 pairs with row 0 and 2 with row 1.
        assertFalse(((CheckItem) rows.get(0)).isChecked());
        assertTrue(((CheckItem) rows.get(1)).isChecked());

        // Calls the screen's checked callback with the key SD_CARD, skipping any view click. The
        // looper is idled so the resulting publish reaches the station bean.
        screen.onChecked("SD_CARD", true);
        shadowOf(Looper.getMainLooper()).idle();
        // Read as a Number so the check holds whether the value is stored as an Integer or a Long.
        assertEquals(1, ((Number) station.getDps().get("233")).intValue());
        // Fetched again so the assertions read the adapter's items as they stand after the update.
        rows = rows(screen);
        assertTrue(((CheckItem) rows.get(0)).isChecked());
        assertFalse(((CheckItem) rows.get(1)).isChecked());
    }

    /** A station that has not yet told which storage it records to ticks none and offers no manage row. */
    @Test
    public void unknownStorageInUseOffersNoManageRow() {
        // The null value leaves dp 233 present in the HashMap but empty.
        addStation("station4", "station_storage_type", 3, "station_storage_cur_set", null);
        Intent intent = new Intent().putExtra("extra_camera_uuid", "station4");
        CameraStationStorageActivity storage = Robolectric.buildActivity(CameraStationStorageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<IDisplayableItem> rows = rows(storage);
        assertEquals(2, rows.size());
        assertFalse(((CheckItem) rows.get(0)).isChecked());
        assertFalse(((CheckItem) rows.get(1)).isChecked());
    }

    /** The storage in use shows its capacity; a confirmed format runs to 100 % and unmounting closes the screen. */
    @Test
    public void storageFormatsAndUnmounts() {
        // Seven pairs land on dps 231 through 243. station_sd_storage is a '|'-separated string,
        // and its first field, 32000, is what the first row shows. station_sd_format_state already
        // holds 100 before any format is confirmed.
        addStation("station2", "station_storage_type", 1, "station_storage_cur_set", 1, "station_sd_state", 1,
                "station_sd_storage", "32000|1000|31000", "station_sd_format", false,
                "station_sd_format_state", 100, "station_sd_umount", false);
        Intent intent = new Intent().putExtra("extra_camera_uuid", "station2");
        CameraStationStorageActivity storage = Robolectric.buildActivity(CameraStationStorageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The manage row's key opens the device storage screen; its intent is taken from the
        // storage screen's shadow and built like the others.
        storage.onClick("manage");
        Intent started = shadowOf(storage).getNextStartedActivity();
        CameraStationDeviceStorageActivity screen = Robolectric.buildActivity(CameraStationDeviceStorageActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<IDisplayableItem> rows = rows(screen);
        assertEquals("32000", ((CheckClickItem) rows.get(0)).getSubTitle());
        assertEquals(3, rows.size());

        screen.onClick("format");
        // The format goes through a confirmation dialog, and pressing its positive button is what
        // starts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advances the looper clock by five seconds so delayed work posted after the confirmation
        // runs before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(screen.getString(R.string.pps_format_succeed), ShadowToast.getTextOfLatestToast());

        // Unmounting finishes the screen, which shows up through isFinishing.
        screen.onClick("umount");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /** The panel caller's station route lists the station's cameras; the siren switch sounds it, a camera opens its settings. */
    @Test
    public void stationPanelListsCamerasAndSoundsSiren() {
        // siren_switch is the only pair, so it lands on dp 231.
        DeviceBean station = addStation("station3", "siren_switch", false);
        station.setProductBean(product("jtmspro"));
        DeviceBean camera = new DeviceBean();
        camera.setDevId("station3cam");
        camera.setName("Porch camera");
        // The parent id ties this camera to station3, so the station screen lists it after the
        // station's own rows.
        camera.setParentId("station3");
        camera.setProductBean(product("sp"));
        // Cleared first for the same reason as in addStation, since this camera is added without
        // that helper.
        Cloud.INSTANCE.removeDevice("station3cam");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("station home").getHomeId(), camera);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(new UrlBuilder(host, "ipc_base_station").putString("extra_camera_uuid", "station3"));
        Intent started = shadowOf(host).getNextStartedActivity();
        CameraStationActivity screen = Robolectric.buildActivity(CameraStationActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<IDisplayableItem> rows = rows(screen);
        // Four rows with the only camera last, at index 3. Its row key is the camera's device id,
        // which onClick uses further down.
        assertEquals(4, rows.size());
        assertEquals("Porch camera", ((CheckClickItem) rows.get(3)).getTitle());

        // The switch key siren publishes true to dp 231, and row 1 of the refreshed list then
        // shows the switch on.
        screen.onSwitched("siren", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, station.getDps().get("231"));
        assertTrue(((SwitchItem) rows(screen).get(1)).isChecked());

        // Clicking the camera's row by its device id opens CameraSettingActivity.
        screen.onClick("station3cam");
        assertEquals(CameraSettingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Only the category is set; the station and the camera are given different ones.
     */
    private static ProductBean product(String category) {
        ProductBean product = new ProductBean();
        product.setCategory(category);
        return product;
    }
}
