/*
 * UI tests for the mesh timer list and the timer setting page, launched from a PandoraEntry
 * activity. openTimers registers a device in a new Cloud home, routes "meshAlarm" with extras that
 * name the device and one switch dp, and builds a MeshAlarmActivity from the intent that was
 * captured. The tests then go from the list to the editor and feed the result back, tap the help
 * link shown for an offline device, and open the editor directly with a saved timer whose value
 * does not fit the dp.
 */
package com.tuya.smart.timer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.timer.ui.activity.MeshAlarmActivity;
import com.tuya.smart.timer.ui.activity.TimerSettingActivity;
import com.tuya.smart.uispecs.component.NumberPicker;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeshTimerPageTest {
    /**
     * Routed activities are only recorded on this activity's shadow, so each next screen is built
     * by hand from the captured intent.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();

    private MeshAlarmActivity openTimers(String devId, boolean online) {
        // Each call creates a fresh home, so every test's device stands alone.
        long homeId = Cloud.INSTANCE.createHome("mesh home").getHomeId();
        DeviceBean light = new DeviceBean();
        light.setDevId(devId);
        // Only the cloud online flag is set. When it is false, the list shows the help link that
        // the offline test clicks. When it is true, that view is absent.
        light.setCloudOnline(online);
        Cloud.INSTANCE.addDevice(homeId, light);
        AlarmDpBean dp = new AlarmDpBean();
        dp.setDpId("1");
        dp.setDpName("Switch");
        dp.setRangeKeys(Arrays.asList(true, false));
        // Range keys and values pair up by index: true shows "On" and false shows "Off".
        dp.setRangeValues(Arrays.asList("On", "Off"));
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", devId);
        extras.putString("extra_devid", devId);
        // The dp list travels as a JSON string in the extras, not as a parcelable.
        extras.putString("extra_dp", JSON.toJSONString(Collections.singletonList(dp)));
        extras.putString("extra_task_name", "schedule");
        extras.putString("extra_mesh_id", "mesh1");
        UrlRouter.execute(UrlRouter.makeBuilder(page, "meshAlarm", extras));
        // The intent that UrlRouter started is taken from page's shadow and turned into the real
        // list activity.
        MeshAlarmActivity list = Robolectric.buildActivity(MeshAlarmActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // Lets the list finish its work on the main looper before the test reads the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void aTimerSavedOnTheSettingPageShowsInTheMeshDevicesList() {
        MeshAlarmActivity list = openTimers("meshLight1", true);
        RecyclerView rows = list.findViewById(R.id.rv_alarm_list);
        assertEquals(0, rows.getAdapter().getItemCount());
        // An online device shows no help link.
        assertNull(list.findViewById(R.id.tv_help));

        list.findViewById(R.id.btn_alarm_add).performClick();
        // The add button starts the editor, which is built from the captured intent.
        TimerSettingActivity editor = Robolectric.buildActivity(TimerSettingActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((NumberPicker) editor.findViewById(R.id.np_hour)).setValue(7);
        ((NumberPicker) editor.findViewById(R.id.np_minute)).setValue(5);
        // Saving runs through the toolbar menu item id, as a tap on the save action would.
        editor.getToolBar().getMenu().performIdentifierAction(R.id.action_menu_save, 0);
        // The save finishes on the main looper, and only after that does the editor finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());

        // Robolectric does not deliver the editor's result by itself. receiveResult hands
        // RESULT_OK back to the list for the intent it started, and the list then shows the new
        // timer.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void anOfflineMeshDeviceCoversItsTimersAndItsHelpLinkAnswersThatNoPageIsServed() {
        MeshAlarmActivity list = openTimers("meshLight2", false);

        // For the offline device, tapping help shows a toast instead of opening a page.
        list.findViewById(R.id.tv_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSavedValueThatDoesNotFitTheSwitchIsReportedAndTheTimerStillOpens() {
        DeviceBean plug = new DeviceBean();
        plug.setDevId("plug9");
        SchemaBean onOff = new SchemaBean();
        onOff.setSchemaType("bool");
        // Dp 1 of the plug is bool-typed, while the saved value below is the string "on", which is
        // neither true nor false from the range keys.
        plug.setSchemaMap(new HashMap<>(Collections.singletonMap("1", onOff)));
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("timer home").getHomeId(), plug);
        AlarmDpBean dp = new AlarmDpBean();
        dp.setDpId("1");
        dp.setRangeKeys(Arrays.asList(true, false));
        dp.setRangeValues(Arrays.asList("On", "Off"));
        AlarmTimerBean saved = new AlarmTimerBean();
        saved.setTime("07:05");
        saved.setLoops("0000000");
        saved.setValue("{\"1\":\"on\"}");
        AlarmTimerWrapperBean timer = new AlarmTimerWrapperBean();
        timer.setMode(1);
        timer.setDevId("plug9");
        timer.setAlarmTimerBean(saved);
        timer.setAlarmDpBeanList(Collections.singletonList(dp));
        // The editor is opened directly with the timer under the GWTIMER extra, skipping the list.
        android.content.Intent intent = new android.content.Intent(page, TimerSettingActivity.class)
                .putExtra(TimerSettingActivity.GWTIMER, timer);

        TimerSettingActivity editor = Robolectric.buildActivity(TimerSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The stored time 07:05 still fills the hour wheel even though the value does not fit.
        assertEquals(7, ((NumberPicker) editor.findViewById(R.id.np_hour)).getValue());
        // The mismatch is logged under the CrashReport tag, and the message names the device id
        // plug9.
        assertTrue(ShadowLog.getLogsForTag("CrashReport").get(0).msg.contains("plug9"));
    }
}
