/*
 * Walks the do-not-disturb screens from the push settings route. The test opens the schedule list,
 * starts adding a period, sets its repeat days and devices through two picker screens, saves, and
 * reads the stored rule back through getDNDList. Each picker is built from the intent the setting
 * screen started. back then hands the picker's result code and intent to the setting screen.
 */
package com.tuya.smart.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.message.base.activity.nodisturb.NoDisturbActivity;
import com.tuya.smart.message.base.activity.nodisturb.NoDisturbSettingActivity;
import com.tuya.smart.message.base.activity.nodisturb.NoDisturbTimerOptionActivity;
import com.tuya.smart.message.base.activity.nodisturb.NodisturbDeviceActivity;
import com.tuya.smart.message.base.activity.nodisturb.NodisturbSwitchActivity;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoDisturbScreensTest {

    /**
     * Drains started intents until one names the wanted class; a null intent from an emptied queue
     * fails the loop.
     */
    private static Intent opened(Activity from, Class<?> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!page.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Idling after setup lets lists filled by posted work load before rows are looked up.
     */
    private static <T extends Activity> T open(Activity from, Class<T> page) {
        T activity = Robolectric.buildActivity(page, opened(from, page)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The row of the page's list with the given title, laid out. */
    private static View row(Activity page, String title) {
        // Matches on the adapter item's title, not the view text. It then scrolls and lays out so
        // the holder at that position is bound. If no item matches it throws AssertionError, which
        // also makes it the check in the last line of the test.
        RecyclerView list = page.findViewById(R.id.rv_personal_list);
        MenuList2Adapter adapter = (MenuList2Adapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (title.equals(adapter.getItem(i).getTitle())) {
                list.scrollToPosition(i);
                list.measure(0, 0);
                list.layout(0, 0, 1000, 20000);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Goes back from a picker and hands its answer to the screen that opened it. */
    private static void back(Activity picker, Activity caller, Intent request) {
        // onBackPressed lets the picker set its result and finish. Because the two activities were
        // built separately, receiveResult passes that result to the caller along with the original
        // request intent.
        picker.onBackPressed();
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPeriodAddedFromThePushSettingsKeepsItsDaysAndDevices() {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "dnd-dora@test", "pw", true);
        DeviceBean device = new DeviceBean();
        device.setDevId("dnd-lamp");
        device.setName("Lamp");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.current.homeId, device);
        Activity caller = Robolectric.setupActivity(Activity.class);
        UrlRouter.execute(caller, "push_setting", null, 0);
        NodisturbSwitchActivity push = open(caller, NodisturbSwitchActivity.class);
        row(push, push.getString(R.string.message_dnd_schedule)).performClick();
        NoDisturbActivity list = open(push, NoDisturbActivity.class);
        list.findViewById(R.id.btn_personal_action).performClick();
        Intent add = opened(list, NoDisturbSettingActivity.class);
        NoDisturbSettingActivity setting = Robolectric.buildActivity(NoDisturbSettingActivity.class, add).setup().get();

        row(setting, setting.getString(R.string.repeat)).performClick();
        Intent repeat = opened(setting, NoDisturbTimerOptionActivity.class);
        NoDisturbTimerOptionActivity days = Robolectric.buildActivity(NoDisturbTimerOptionActivity.class, repeat).setup().get();
        // Only Sunday's switch is toggled, and the saved loops later read "0111111". So the days
        // start all on, and Sunday is the first character.
        row(days, days.getString(R.string.sunday)).findViewById(R.id.sw_menu).performClick();
        back(days, setting, repeat);

        row(setting, setting.getString(R.string.message_dnd_devices)).performClick();
        Intent pick = opened(setting, NodisturbDeviceActivity.class);
        NodisturbDeviceActivity devices = Robolectric.buildActivity(NodisturbDeviceActivity.class, pick).setup().get();
        ShadowLooper.idleMainLooper();
        // Laying out the ExpandableListView creates its child rows. Child 0 is taken as the home's
        // group row and child 1 as the device row under it; the devIds check confirms it was the
        // one device added.
        ExpandableListView homes = devices.findViewById(R.id.elv_nodisturb_devices);
        homes.measure(0, 0);
        homes.layout(0, 0, 1000, 2000);
        homes.getChildAt(1).findViewById(R.id.rl_nodisturb_device).performClick();
        back(devices, setting, pick);

        // Saving must finish the setting screen. The assertions right after getDNDList run with no
        // idling, so they rely on onSuccess having run before the call returns.
        setting.findViewById(R.id.btn_personal_action).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(setting.isFinishing());
        final List<DeviceAlarmNotDisturbVO> rules = new ArrayList<>();
        TuyaHomeSdk.getMessageInstance().getDNDList(new ITuyaDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> result) {
                rules.addAll(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        assertEquals("0111111", rules.get(0).getLoops());
        assertEquals("dnd-lamp", rules.get(0).getDevIds());

        // RESULT_OK for the add request makes the list reload. row then throws unless a row titled
        // "22:00 - 07:00" exists, so the new period's default times must appear there.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        row(list, "22:00 - 07:00");
    }
}
