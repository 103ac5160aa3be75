/*
 * Drives the alarm pages through Robolectric: a plug and a switch data point are set up in the
 * cloud, the alarm list is opened by route, a time is saved from the editor, and the saved timer
 * is read back through the SDK's timer call. A second test clicks days on the repeat-day option
 * list and checks the day string it returns. A third compares the Bluetooth read and delete
 * command bytes with fixed arrays. The main looper is idled after each step whose result is posted
 * rather than returned.
 */
package com.tuya.smart.panel.alarm;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.AlarmDpBean;
import com.tuya.smart.alarm.R;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.smart.panel.alarm.manager.BleProtocolManager;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmPageTest {
    /**
     * Built anew for each test, since JUnit makes a new instance per test method; its shadow
     * records the activity the router starts.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();

    @Test
    public void aScheduleSavedInTheEditorIsTheDevicesTimerAndShowsInItsList() {
        // The plug is added to a home so that the later timer calls for devId plug7 find a device.
        long homeId = Cloud.INSTANCE.createHome("alarm home").getHomeId();
        DeviceBean plug = new DeviceBean();
        plug.setDevId("plug7");
        plug.setIsOnline(true);
        Cloud.INSTANCE.addDevice(homeId, plug);
        AlarmDpBean dp = new AlarmDpBean();
        dp.setDpId("1");
        dp.setDpName("Switch");
        // Keys and values are parallel lists: selected index 1 picks key false, labelled Off,
        // which is why the saved timer maps dp 1 to false.
        dp.setRangeKeys(Arrays.asList(true, false));
        dp.setRangeValues(Arrays.asList("On", "Off"));
        dp.setSelected(1);
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", "plug7");
        extras.putString("extra_devid", "plug7");
        // The data point list travels as a JSON string extra.
        extras.putString("extra_dp", JSON.toJSONString(Collections.singletonList(dp)));
        // The same task name is passed to getTimerList below, so the read looks up timers saved
        // under it.
        extras.putString("extra_task_name", "schedule");

        UrlRouter.execute(UrlRouter.makeBuilder(page, "newAlarm", extras));
        // The router only records an intent on the launcher's shadow; the list activity is built
        // from that intent by hand.
        NewDpAlarmActivity list = Robolectric.buildActivity(NewDpAlarmActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // Runs the list's posted loading work so the adapter count reflects the device's timers,
        // none yet.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.rv_alarm_list);
        assertEquals(0, rows.getAdapter().getItemCount());

        list.findViewById(R.id.btn_alarm_add).performClick();
        // The add button likewise only records an intent on the list's shadow, which the editor is
        // built from.
        NewDpAlarmSettingActivity editor = Robolectric.buildActivity(NewDpAlarmSettingActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TimePicker time = editor.findViewById(R.id.tp_alarm_time);
        // Hour 7 and minute 5 are stored as the zero-padded time 07:05.
        time.setHour(7);
        time.setMinute(5);
        editor.findViewById(R.id.btn_alarm_save).performClick();
        // Saving posts its work; idling runs it so the editor finishes and the list can refresh.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(editor.isFinishing());
        List<Timer> timers = new ArrayList<>();
        // The callback collects only on success; an error leaves timers empty, so the size check
        // below fails.
        TuyaHomeSdk.getTimerInstance().getTimerList("schedule", "plug7", TimerDeviceTypeEnum.DEVICE,
                new ITuyaDataCallback<TimerTask>() {
                    @Override
                    public void onSuccess(TimerTask result) {
                        timers.addAll(result.getTimerList());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
        // The result is delivered on the main looper, so timers is empty until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, timers.size());
        assertEquals("07:05", timers.get(0).getTime());
        assertEquals(false, JSON.parseObject(timers.get(0).getValue()).get("1"));
        // The same adapter read as empty before now holds the saved row, without reopening the
        // list.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void repeatDaysPickedOnTheOptionPageComeBackSundayFirst() {
        android.content.Intent intent = new android.content.Intent(page,
                com.tuya.smart.panel.alarm.activity.AlarmOptionActivity.class);
        intent.putExtra("mode", "mode_choose_day");
        // Seven flags, Sunday first, with only Sunday set. Clicks toggle: position 1 gives
        // 1100000, position 5 gives 1100010, position 0 clears Sunday to 0100010.
        intent.putExtra("extra_choose_day_mode", "1000000");
        com.tuya.smart.panel.alarm.activity.AlarmOptionActivity options =
                Robolectric.buildActivity(com.tuya.smart.panel.alarm.activity.AlarmOptionActivity.class, intent).setup().get();
        android.widget.ListView days = options.findViewById(R.id.lv_alarm_option);
        // Makes the ListView create its rows so the item clicks have views to hit.
        shadowOf(days).populateItems();

        shadowOf(days).performItemClick(1);
        shadowOf(days).performItemClick(5);
        shadowOf(days).performItemClick(0);
        // Back is what sets the result intent carrying the chosen days.
        options.onBackPressed();

        assertEquals("0100010", shadowOf(options).getResultIntent().getStringExtra("extra_choose_day"));
    }

    /** A device's alarms read, and one deleted, over Bluetooth: each command names its action. */
    @Test
    public void bluetoothReadAndDeleteCommandsCarryTheirAction() {
        // The delete command comes out the same whether the id is given as the string 5 or as four
        // bytes.
        assertArrayEquals(new byte[]{0, 0, 3, 1}, BleProtocolManager.INSTANCE.getReadCommandBytes());
        assertArrayEquals(new byte[]{0, 0, 2, 1, 0, 0, 0, 5}, BleProtocolManager.INSTANCE.getDeleteCommandBytes("5"));
        assertArrayEquals(new byte[]{0, 0, 2, 1, 0, 0, 0, 5}, BleProtocolManager.INSTANCE.getDeleteCommandBytes(new byte[]{0, 0, 0, 5}));
    }
}
