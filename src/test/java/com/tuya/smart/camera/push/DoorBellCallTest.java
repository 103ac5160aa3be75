package com.tuya.smart.camera.push;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.framework.router.RouterActivity;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.message.base.activity.message.MessageCenterActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A doorbell's incoming call: its ringing notification, its buttons and its call screen. */
@RunWith(RobolectricTestRunner.class)
public class DoorBellCallTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every schema is typed as a string DP, with the code also used as its name.
     */
    private static SchemaBean schema(String id, String code) {
        SchemaBean schema = new SchemaBean();
        schema.setId(id);
        schema.setCode(code);
        schema.setName(code);
        schema.setProperty("{\"type\":\"string\"}");
        return schema;
    }

    /** A doorbell that takes call feedback (ipc_doorbell_fb) and reports its caller's picture. */
    private static DeviceBean doorbell(String devId) {
        Map<String, SchemaBean> schemas = new HashMap<>();
        schemas.put("154", schema("154", "ipc_doorbell_fb"));
        schemas.put("155", schema("155", "doorbell_pic"));
        DeviceBean bell = new DeviceBean();
        bell.setDevId(devId);
        bell.setName("Front bell");
        bell.setSchemaMap(schemas);
        bell.setIsOnline(true);
        Map<String, Object> dps = new HashMap<>();
        dps.put("155", "http://cam.local/caller.jpg");
        bell.setDps(dps);
        // Cloud.INSTANCE is shared across tests, so a device left with the same id is removed
        // first. Each call then adds the bell to a new home.
        Cloud.INSTANCE.removeDevice(devId);
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("bell home").getHomeId(), bell);
        return bell;
    }

    /**
     * Reports a single running process, this app, as either foreground or cached importance. The
     * service reads this to choose between the foreground-notification path and the call-screen
     * path.
     */
    private void appInForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    /**
     * The service reads the call details from the "params" bundle and the route from "url".
     * startCommand(0, 1) delivers the intent with no flags and start id 1, after create.
     */
    private ServiceController<DoorBellCallService> ring(String devId) {
        Bundle params = new Bundle();
        params.putString("devId", devId);
        params.putString("extra_camera_type", DoorBellCallService.MSG_TYPE_DOORBELL);
        params.putString("title", "Someone is at the door");
        params.putString("content", "Front door");
        Intent start = new Intent(app, DoorBellCallService.class)
                .putExtra("url", "tuyaSmart://messageCenter")
                .putExtra("params", params);
        return Robolectric.buildService(DoorBellCallService.class, start).create().startCommand(0, 1);
    }

    /**
     * Reads the device's current DP value from Cloud as text. An absent DP gives "null" through
     * String.valueOf.
     */
    private static String dp(String devId, String id) {
        return String.valueOf(Cloud.INSTANCE.device(devId).getDps().get(id));
    }

    /**
     * The call rings in the foreground with its notification; answering from it tells the doorbell
     * and opens the call's route; declining stops the ringing.
     */
    @Test
    public void aCallRingsAndIsAnsweredOrDeclinedFromItsNotification() {
        doorbell("bell-call-1");
        appInForeground(true);
        ServiceController<DoorBellCallService> controller = ring("bell-call-1");
        DoorBellCallService service = controller.get();
        // While it runs, the service is reachable through getSharedInstance. After destroy,
        // getSharedInstance returns null.
        assertSame(service, DoorBellCallService.getSharedInstance());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The call's "title" param is shown as the notification's text.
        assertEquals("Someone is at the door", notification.extras.getString(Notification.EXTRA_TEXT));

        // Sends the intent behind actions[1], the answer action, straight to the receiver.
        new DoorbellCallBroadcastReceiver().onReceive(app, shadowOf(notification.actions[1].actionIntent).getSavedIntent());
        // Answering completes only after posted delays, so 600 ms of main-looper time is run
        // before the DP and the started activity are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("1", dp("bell-call-1", "154"));
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tuya.smart.action.router", answer.getAction());
        // The answer goes through the router action with auto-accept set. The opened page
        // therefore takes the call without another tap.
        assertTrue(answer.getBundleExtra("params").getBoolean("extra_doorbell_auto_accept"));
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, answer).setup().get();
        // RouterActivity only forwards: it finishes at once and starts the route for the
        // "messageCenter" url with the doorbell's devId.
        assertTrue(router.isFinishing());
        Intent route = shadowOf(router).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("bell-call-1", route.getStringExtra("devId"));

        // actions[0] declines, and the service stops itself.
        new DoorbellCallBroadcastReceiver().onReceive(app, shadowOf(notification.actions[0].actionIntent).getSavedIntent());
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertNull(DoorBellCallService.getSharedInstance());
    }

    /** With the app in the background the call opens its call screen: the doorbell's name and answering it. */
    @Test
    public void theCallScreenAnswersTheDoorbell() {
        doorbell("bell-call-2");
        // Cached importance sends the call to the call screen, which the notification's content
        // intent opens.
        appInForeground(false);
        ServiceController<DoorBellCallService> controller = ring("bell-call-2");
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DoorBellCallingActivity.class.getName(), tap.getComponent().getClassName());

        DoorBellCallingActivity screen = Robolectric.buildActivity(DoorBellCallingActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Front bell", ((TextView) screen.findViewById(R.id.tv_call_name)).getText().toString());
        assertEquals("Someone is at the door", ((TextView) screen.findViewById(R.id.tv_call_title)).getText().toString());
        // Accepting writes "1" to DP 154, closes the screen and stops the ringing service.
        screen.findViewById(R.id.tv_call_accept).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", dp("bell-call-2", "154"));
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }
}
