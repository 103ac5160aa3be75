/*
 * Exercises the message push services in isolation. Each service is started against the
 * application context and fed platform events through Robolectric shadows or direct calls. Results
 * come back through a listener that the test turns into strings. Covered are call states, posted
 * notifications mapped to app labels, a time-zone broadcast reaching a callback, and FormatUtils'
 * switch-string check and notice encoding.
 */
package com.tuya.smart.messagepush;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.messagepush.impl.AppPackage;
import com.tuya.smart.messagepush.service.TimeChangeService;
import com.tuya.smart.messagepush.service.notify.NotifyListenerService;
import com.tuya.smart.messagepush.service.notify.NotifyService;
import com.tuya.smart.messagepush.service.phone.PhoneService;
import com.tuya.smart.messagepush.utils.FormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagePushTest {

    @Test
    public void callsAreReportedFromRingingUntilTheyEnd() {
        Context app = MicroContext.getApplication();
        List<String> results = new ArrayList<>();
        PhoneService service = new PhoneService();
        service.setResultListener((content, appPackage, phone) -> results.add(appPackage + ":" + content + ":" + phone));
        service.startService(app);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Of these four state changes only two produce results: first content 1 with the ringing
        // number, then content 0. The number in the end report is not checked.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "555");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "555");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "555");
        ShadowLooper.idleMainLooper();
        assertEquals(2, results.size());
        assertEquals("PHONE:1:555", results.get(0));
        assertTrue(results.get(1).startsWith("PHONE:0:"));
        service.stopService(app);
    }

    @Test
    public void postedNotificationsReachTheNotifyServiceAsTheirApps() {
        Context app = MicroContext.getApplication();
        List<String> results = new ArrayList<>();
        NotifyService service = new NotifyService();
        service.setResultListener((content, appPackage, phone) -> results.add(appPackage + ":" + content));
        service.startService(app);
        // The listener is built by Robolectric and called directly instead of being bound by the
        // system. It forwards to the NotifyService, which must already be started to have a
        // listener registered.
        NotifyListenerService listener = Robolectric.buildService(NotifyListenerService.class).create().get();
        listener.onNotificationPosted(notification("com.tencent.mm", "Bob", "hi"));
        listener.onNotificationPosted(notification("org.example.shop", "Sale", "now"));
        listener.onNotificationPosted(notification("com.android.settings", "Update", "ready"));
        ShadowLooper.idleMainLooper();
        service.stopService(app);
        assertEquals(3, results.size());
        // Each result joins the mapped label with the title and text, separated by a space. An
        // unknown package maps to "Order" and the settings package to "NONE".
        assertEquals("WeChat:Bob hi", results.get(0));
        assertEquals("Order:Sale now", results.get(1));
        assertEquals("NONE:Update ready", results.get(2));
    }

    private static StatusBarNotification notification(String packageName, String title, String text) {
        Notification notification = new Notification.Builder(MicroContext.getApplication(), "c")
                .setContentTitle(title).setContentText(text).build();
        // Only the package and the notification's title and text matter here; id 1, the null tag
        // and the current user handle are filler.
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, 0, notification,
                Process.myUserHandle(), System.currentTimeMillis());
    }

    @Test
    public void aTimeChangeRunsTheCallback() {
        int[] runs = {0};
        TimeChangeService service = new TimeChangeService();
        // init must run before the broadcast so the receiver is registered. One broadcast must
        // give exactly one run.
        service.init();
        service.addCallback(() -> runs[0]++);
        MicroContext.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        ShadowLooper.idleMainLooper();
        service.onDestroy();
        assertEquals(1, runs[0]);
    }

    @Test
    public void anAppsNoticesGoOutOnlyWithTheMasterAndItsOwnSwitchOn() {
        // A 32-character switch string with only index 0 and index 4 set. Clearing index 0 turns
        // the check false even though index 4 stays set, and a one-character string is also
        // rejected.
        String wechatOn = "1000" + "1" + "000000000000000000000000000";
        assertTrue(FormatUtils.isAppPackageMessage(AppPackage.WeChat, wechatOn));
        assertFalse(FormatUtils.isAppPackageMessage(AppPackage.QQ, wechatOn));
        assertFalse(FormatUtils.isAppPackageMessage(AppPackage.WeChat, "0" + wechatOn.substring(1)));
        assertFalse(FormatUtils.isAppPackageMessage(AppPackage.WeChat, "1"));
        // The encoded notice is compared byte for byte, so any change to the output layout breaks
        // this check.
        assertArrayEquals(new byte[]{0x11, 0, 8, 0, 0, 0, 5, 0, 0, 0, 15},
                FormatUtils.parseNotice("5:15", AppPackage.Volume, ""));
    }
}
