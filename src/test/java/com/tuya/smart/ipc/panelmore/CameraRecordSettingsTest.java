/*
 * Tests the camera's SD card, recording plan and recording settings screens under Robolectric
 * against one camera, cam3. Before each test, cam3 is added fresh to a new home with five schema
 * entries and its starting DPs. Each test opens a screen with cam3's id in an intent, drives it
 * through its views or public methods, and idles the main looper after each step. Results are read
 * from list rows, dialogs, toasts or the DPs of the DeviceBean. Failures are injected as SD card
 * fail events sent through CameraEventSender.
 */
package com.tuya.smart.ipc.panelmore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.uiview.adapter.CameraSettingListAdapter;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SwitchItem;
import com.tuya.smart.ipc.panelmore.activity.CameraRecordModeTimingSettingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraRecordSettingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.ipc.panelmore.view.RecordPlanCalendarView;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera's SD card and recording settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordSettingsTest {

    /**
     * One day's string in the stored recording plan: 24 characters, all '1'.
     */
    private static final String HOURS_CONT = "111111111111111111111111";
    /**
     * Set in addCamera. Tests read its DP map afterwards to see what the screens wrote.
     */
    private DeviceBean camera;

    /**
     * Each schema's id matches its map key, and its code doubles as its name. The property is a
     * JSON type description such as {"type":"bool"}.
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
        // The keys are the DP ids that the DP map below uses, for example "150" for record_switch
        // and "175" for record_timing_set.
        Map<String, SchemaBean> schemas = new HashMap<>();
        schemas.put("150", schema("150", "record_switch", "{\"type\":\"bool\"}"));
        schemas.put("151", schema("151", "record_mode", "{\"type\":\"enum\",\"range\":[\"1\",\"2\",\"3\"]}"));
        schemas.put("175", schema("175", "record_timing_set", "{\"type\":\"string\"}"));
        schemas.put("111", schema("111", "sd_format", "{\"type\":\"bool\"}"));
        schemas.put("153", schema("153", "ipc_mute_record", "{\"type\":\"bool\"}"));
        camera = new DeviceBean();
        camera.setDevId("cam3");
        camera.setName("Garage camera");
        camera.setSchemaMap(schemas);
        camera.setIsOnline(true);
        Map<String, Object> dps = new HashMap<>();
        dps.put("150", true);
        // Record mode starts at "3", one of the enum's range values "1" to "3".
        dps.put("151", "3");
        // Builds a JSON array of seven HOURS_CONT strings, with a comma before every entry after
        // the first, so it starts ["111…","111…" and ends with "]".
        StringBuilder plan = new StringBuilder("[");
        for (int day = 0; day < 7; day++) {
            plan.append(day == 0 ? "" : ",").append('"').append(HOURS_CONT).append('"');
        }
        dps.put("175", plan.append("]").toString());
        camera.setDps(dps);
        // The cloud outlives a single test, so cam3 is removed before it is added again to a newly
        // created home.
        Cloud.INSTANCE.removeDevice("cam3");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("camera home").getHomeId(), camera);
    }

    /** The storage route opens the SD card screen with the card's rows (format). */
    @Test
    public void storageRouteListsCardRows() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The camera_storage route carrying the camera's uuid must start the SD card screen from
        // host.
        UrlRouter.execute(new UrlBuilder(host, "camera_storage").putString("extra_camera_uuid", "cam3"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraStorageCardActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CameraStorageCardActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.camera_setting_list);
        assertFalse(((CameraSettingListAdapter) list.getAdapter()).getItems().isEmpty());
    }

    /**
     * A format whose progress the camera keeps failing to tell (gone offline) is asked again, and
     * after 60 failures in a row ends as failed, closing its dialog.
     */
    @Test
    public void formatEndsWhenItsProgressCannotBeRead() {
        Intent intent = new Intent().putExtra("extra_camera_uuid", "cam3");
        CameraStorageCardActivity screen = Robolectric.buildActivity(CameraStorageCardActivity.class, intent).setup().get();
        screen.confirmSDCardFormatDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the looper runs after the confirm tap, the format's progress dialog is expected to
        // be the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Each round checks that the dialog is still open, then sends one progress failure. The
        // dialog must stay open through 59 failures in a row and close only after the 60th.
        for (int i = 1; i <= 60; i++) {
            assertTrue(progress.isShowing());
            CameraEventSender.sendFailEvent("cam3", CameraNotifyModel.ACTION.SDCARD, CameraNotifyModel.SUB_ACTION.PROGRESS,
                    "DEVICE_OFFLINE", "offline", 0);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(progress.isShowing());
        // The end is also reported as a toast carrying the generic fail string.
        assertEquals(screen.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
    }

    /** A failed query of the card's capacity leaves the SD card screen with its rows. */
    @Test
    public void failedCapacityQueryKeepsTheCardRows() {
        Intent intent = new Intent().putExtra("extra_camera_uuid", "cam3");
        CameraStorageCardActivity screen = Robolectric.buildActivity(CameraStorageCardActivity.class, intent).setup().get();
        // Only the capacity request fails here, and the card's rows must still be listed
        // afterwards.
        CameraEventSender.sendFailEvent("cam3", CameraNotifyModel.ACTION.SDCARD, CameraNotifyModel.SUB_ACTION.REQUEST_STORAGE,
                "DEVICE_OFFLINE", "offline", 0);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = screen.findViewById(R.id.camera_setting_list);
        assertFalse(((CameraSettingListAdapter) list.getAdapter()).getItems().isEmpty());
    }

    /**
     * The recording plan shows the stored week; turned to event recording for every hour and
     * finished from the toolbar, it is written back to the camera.
     */
    @Test
    public void recordPlanIsReadAndSaved() {
        Intent intent = CameraRecordModeTimingSettingActivity.getRecordModeTimingSettingActivityIntent("cam3",
                Robolectric.buildActivity(Activity.class).setup().get());
        CameraRecordModeTimingSettingActivity screen = Robolectric.buildActivity(CameraRecordModeTimingSettingActivity.class, intent)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecordPlanCalendarView calendar = screen.findViewById(R.id.view_calendar);
        // The calendar's data must equal the stored DP "175" string exactly, and no change is
        // flagged before any edit.
        assertEquals(camera.getDps().get("175"), calendar.getData());
        assertFalse(calendar.didChanged());

        // Event recording is chosen first; selecting all then applies that choice across the whole
        // week.
        screen.findViewById(R.id.tv_record_event).performClick();
        calendar.selectAll();
        assertTrue(calendar.didChanged());
        Toolbar toolbar = screen.findViewById(R.id.toolbar_top_view);
        // performIdentifierAction runs the action menu item as if it had been tapped; flag 0 asks
        // for no extra behaviour.
        toolbar.getMenu().performIdentifierAction(R.id.action_choice, 0);
        shadowOf(Looper.getMainLooper()).idle();

        String saved = String.valueOf(camera.getDps().get("175"));
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the
        // number of runs of 24 '2's. Seven days give 7.
        assertEquals(7, saved.split("222222222222222222222222", -1).length - 1);
        assertTrue(screen.isFinishing());
    }

    /** Recording without sound, switched on in the recording settings, shows as on. */
    @Test
    public void muteRecordSwitchShowsItsNewState() {
        Intent intent = CameraRecordSettingActivity.getCameraRecordSettingActivityIntent("cam3",
                Robolectric.buildActivity(Activity.class).setup().get());
        CameraRecordSettingActivity screen = Robolectric.buildActivity(CameraRecordSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // onSwitched is called directly with the item id and the new state, without going through
        // the switch view.
        screen.onSwitched("FuncSDCardRecordMuteSwitch", true);
        shadowOf(Looper.getMainLooper()).idle();

        // The write lands as DP "153", ipc_mute_record, set to true.
        assertEquals(true, camera.getDps().get("153"));
        RecyclerView list = screen.findViewById(R.id.camera_setting_list);
        SwitchItem mute = null;
        // Scans every item for the SwitchItem with the mute id; if several match, the last one
        // wins. With no match, mute stays null and the next line throws instead of asserting.
        for (IDisplayableItem item : ((CameraSettingListAdapter) list.getAdapter()).getItems()) {
            if (item instanceof SwitchItem && "FuncSDCardRecordMuteSwitch".equals(((SwitchItem) item).getId())) {
                mute = (SwitchItem) item;
            }
        }
        assertTrue(mute.isChecked());
    }
}
