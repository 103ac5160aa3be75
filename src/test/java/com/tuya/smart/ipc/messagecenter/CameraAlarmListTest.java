/*
 * Checks a camera's alarm list. Alarms are sent to the current user through `MessageStandIn`, the
 * list opens by route for a given day, and the test filters by kind, opens one alarm's photo, then
 * deletes one alarm in edit mode. The user has to be registered and made current before any alarm
 * is sent, because each send uses that user's uid. Four alarms are sent: one four days earlier and
 * three on the chosen day, 60 seconds apart.
 */
package com.tuya.smart.ipc.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.MessageStandIn;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity;
import com.tuya.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A camera's alarm list, route "camera_message_panel": a day's alarms by kind, one opened, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class CameraAlarmListTest {

    /**
     * Sends one alarm from "alarmlistcam" to the current user and returns the bean, so the caller
     * can set its attachment.
     */
    private static MessageBean alarm(String id, String kind, long time) {
        MessageBean message = new MessageBean();
        message.setId(id);
        message.setMsgSrcId("alarmlistcam");
        message.setMsgTypeContent(kind);
        message.setTime(time);
        MessageStandIn.send(Cloud.INSTANCE.current.user.getUid(), MessageType.MSG_REPORT, message);
        return message;
    }

    /**
     * Clicks the child at `index` and runs the work the click posted, so the list has been rebuilt
     * before the next assert.
     */
    private static void tap(LinearLayout parent, int index) {
        parent.getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDaysAlarmsByKindOpenTheirMediaAndAreDeleted() {
        // This must come before `alarm(...)`, which reads `Cloud.INSTANCE.current` to address each
        // message.
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "alarmlist@test", "pw", true);
        DeviceBean camera = new DeviceBean();
        camera.setDevId("alarmlistcam");
        camera.setName("Porch camera");
        camera.setDps(new HashMap<>());
        Cloud.INSTANCE.removeDevice("alarmlistcam");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("alarm home").getHomeId(), camera);
        Calendar noon = Calendar.getInstance();
        noon.set(2026, Calendar.NOVEMBER, 3, 12, 0, 0);
        // `set` leaves the milliseconds field as it was, so the division truncates it and gives
        // whole seconds for noon.
        long time = noon.getTimeInMillis() / 1000;
        // 4 × 86400 = 345600 seconds earlier; day 3 minus four days always falls in the previous
        // month, so this alarm is neither listed nor marked among the month's alarm days.
        alarm("al-old", "Motion", time - 4 * 86400).setAttachPics("http://cam.local/old.jpg");
        alarm("al-pic", "Motion", time).setAttachPics("http://cam.local/p.jpg@key");
        alarm("al-video", "Motion", time + 60).setAttachVideos(Collections.singletonList("http://cam.local/v.mp4"));
        alarm("al-sound", "Sound", time + 120).setAttachAudios(Collections.singletonList("http://cam.local/a.aac"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(new UrlBuilder(host, "camera_message_panel").putString("extra_camera_uuid", "alarmlistcam")
                .putInt("extra_message_time", (int) time));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(IPCCameraMessageCenterActivity.class.getName(), started.getComponent().getClassName());
        IPCCameraMessageCenterActivity page = Robolectric.buildActivity(IPCCameraMessageCenterActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        LinearLayout list = page.findViewById(R.id.camera_alarm_list);
        LinearLayout kinds = page.findViewById(R.id.camera_alarm_kinds);
        // Three rows: the alarms of the chosen day, across both kinds.
        assertEquals(3, list.getChildCount());
        assertEquals("Motion", ((TextView) kinds.getChildAt(2)).getText().toString());
        assertEquals("Alarms this month on: 03", ((TextView) page.findViewById(R.id.camera_alarm_days)).getText().toString());

        // Kind index 2 is "Motion", which leaves al-pic and al-video.
        tap(kinds, 2);
        assertEquals(2, list.getChildCount());
        // Index 1 opens al-pic, so the newer al-video is at index 0; the photo page gets the alarm
        // id as "message_media_id".
        tap(list, 1);
        Intent photo = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("al-pic", photo.getStringExtra("message_media_id"));

        page.findViewById(R.id.camera_alarm_edit).performClick();
        // In edit mode a tap selects a row instead of opening it; this selects al-video for the
        // delete.
        tap(list, 0);
        page.findViewById(R.id.camera_alarm_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getChildCount());
        // The stored alarms drop from four to three: al-old, al-pic and al-sound remain.
        assertEquals(3, MessageStandIn.alarmsOf("alarmlistcam").size());
    }
}
