/*
 * Exercises LocalAlarmManager against the system alarm and notification services. setUp takes the
 * application from TuyaSdk, a shadow of its AlarmManager for reading scheduled alarms, and its
 * NotificationManager. One test sets an alarm, fires its receiver by hand, sees the notification
 * and stops it through the rn_local_alarm route. The other replaces all of a device's alarms and
 * checks which of them get scheduled.
 */
package com.tuya.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.LocalAlarmManager;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.bean.AlarmBean;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.receiver.LocalAlarmReceiver;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalAlarmTest {
    private Application app;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = TuyaSdk.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every media source reports a length of 500, so any MediaPlayer used while an alarm rings
        // finds media info for its source.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Builds an alarm due inMs milliseconds from now. paused goes straight to setIsPause, where
     * the tests use 1 for paused and 0 for active.
     */
    private static AlarmBean alarm(String identify, String bizId, long inMs, int paused) {
        AlarmBean alarm = new AlarmBean();
        alarm.setIdentify(identify);
        alarm.setBizId(bizId);
        alarm.setName("Wake up " + identify);
        alarm.setContent("Lamp");
        alarm.setNotifyTime(System.currentTimeMillis() + inMs);
        alarm.setIsPause(paused);
        return alarm;
    }

    /** The intent of the system alarm set for this identify, null if none is set. */
    private Intent scheduled(String identify) {
        // Alarms are matched by the action of the intent their PendingIntent wraps, which the
        // tests expect to equal the alarm's identify.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (identify.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void aSetAlarmRingsWithItsNotificationAndTheRouteStopsIt() {
        // The alarm is set a minute ahead and is not paused, so a system alarm aimed at
        // LocalAlarmReceiver is expected for it.
        assertTrue(LocalAlarmManager.getInstance().editAlarm(alarm("a1", "lamp1", 60_000, 0)));
        Intent fired = scheduled("a1");
        assertEquals(LocalAlarmReceiver.class.getName(), fired.getComponent().getClassName());

        // The receiver is called directly with the saved intent instead of waiting for the clock.
        new LocalAlarmReceiver().onReceive(app, fired);
        // The notification is looked up with no tag and the id "a1".hashCode(), so its id follows
        // from the identify.
        Notification shown = shadowOf(notifications).getNotification(null, "a1".hashCode());
        assertEquals("Wake up a1", shown.extras.getString(Notification.EXTRA_TITLE));

        // The route is handed the identify under "action".
        Bundle bundle = new Bundle();
        bundle.putString("action", "a1");
        UrlRouter.execute(UrlRouter.makeBuilder(app, "rn_local_alarm", bundle));
        ShadowLooper.idleMainLooper();
        // The alarm's notification is expected on a channel named after its identify, and none may
        // remain after the route has run.
        assertTrue(shadowOf(notifications).getAllNotifications().stream().noneMatch(n -> "a1".equals(n.getChannelId())));
    }

    @Test
    public void settingAllAlarmsOfADeviceReplacesThemAndSkipsPausedOnes() {
        LocalAlarmManager manager = LocalAlarmManager.getInstance();
        manager.editAlarm(alarm("old", "lamp2", 60_000, 0));
        // An older alarm of lamp2 is set first. setAllAlarm takes the device's full list as JSON
        // and answers the stored list as JSON.
        String stored = manager.setAllAlarm("lamp2", JSON.toJSONString(Arrays.asList(
                alarm("b1", "lamp2", 60_000, 1), alarm("b2", "lamp2", 120_000, 0))));

        List<AlarmBean> beans = JSON.parseArray(stored, AlarmBean.class);
        assertEquals(2, beans.size());
        // Only the two new alarms are stored. The old one is no longer scheduled, b2 is scheduled,
        // and the paused b1 is stored but not scheduled.
        assertTrue(beans.stream().noneMatch(bean -> bean.getIdentify().equals("old")));
        assertNull(scheduled("old"));
        assertEquals(LocalAlarmReceiver.class.getName(), scheduled("b2").getComponent().getClassName());
        assertNull(scheduled("b1"));
        // An empty device id with an empty list answers null.
        assertNull(manager.setAllAlarm("", "[]"));
    }
}
