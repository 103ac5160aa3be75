/*
 * Tests the AC doorbell call flow. ringInTheBackground makes the app look backgrounded, then
 * starts DoorBellCallService with a push payload; the tests read the service's foreground
 * notification and open DoorBellDirectCameraActivity from the intent its tap would fire. The first
 * test lists the locks named by the access_lock_support DP, toggles one through Cloud, answers and
 * hangs up, and checks that the call model under the message id exists while answered and is gone
 * after teardown. The second first binds a lock through DoorbellRemoteUnlockBindActivity, then
 * answers and checks the open-door button and the slide to unlock.
 */
package com.tuya.smart.ipc.camera.doorbellpanel;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.camera.push.DoorBellCallService;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorbellRemoteUnlockBindActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An AC doorbell's call: its call panel with the locks the doorbell opens, answered or hung up. */
@RunWith(RobolectricTestRunner.class)
public class DoorBellDirectCameraTest {

    /**
     * The test application, used for intents, the activity manager and permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a schema whose property JSON carries the given type, such as "bool" or "string".
     */
    private static SchemaBean schema(String id, String code, String name, String type) {
        SchemaBean schema = new SchemaBean();
        schema.setId(id);
        schema.setCode(code);
        schema.setName(name);
        schema.setProperty("{\"type\":\"" + type + "\"}");
        return schema;
    }

    /** The doorbell's call rings while the app is in the background. */
    private ServiceController<DoorBellCallService> ringInTheBackground(String devId, String msgId, String title) {
        // A single running process for this package with IMPORTANCE_CACHED is what ActivityManager
        // reports, so the app reads as backgrounded and the call shows as a foreground
        // notification that the test reads.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        // msgId is the key later used to look up the call model; title is what the call panel
        // shows as its heading.
        Bundle params = new Bundle();
        params.putString("devId", devId);
        params.putString("msgId", msgId);
        params.putString("extra_camera_type", DoorBellCallService.MSG_TYPE_AC_DOORBELL);
        params.putString("title", title);
        // create() runs onCreate, then startCommand(0, 1) delivers the intent with flags 0 and
        // start id 1.
        return Robolectric.buildService(DoorBellCallService.class,
                new Intent(app, DoorBellCallService.class).putExtra("url", "tuyaSmart://messageCenter").putExtra("params", params))
                .create().startCommand(0, 1);
    }

    @Test
    public void theCallPanelSwitchesTheDoorbellsLocksAndIsHungUp() {
        Map<String, SchemaBean> schemas = new HashMap<>();
        // DP 160 holds the string "161", naming DP 161 as the doorbell's lock; the list is
        // expected to show one row titled by that DP's name, "Garden gate", closed at first
        // (false).
        schemas.put("160", schema("160", "access_lock_support", "locks", "string"));
        schemas.put("161", schema("161", "gate_lock", "Garden gate", "bool"));
        Map<String, Object> dps = new HashMap<>();
        dps.put("160", "161");
        dps.put("161", false);
        DeviceBean bell = new DeviceBean();
        bell.setDevId("ac-bell-1");
        bell.setName("Gate bell");
        bell.setSchemaMap(schemas);
        bell.setIsOnline(true);
        bell.setDps(dps);
        Cloud.INSTANCE.removeDevice("ac-bell-1");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("ac bell home").getHomeId(), bell);
        // The audio permission is granted up front, since answering starts a talk.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // the call rings with the app in the background: its notification opens the call panel
        ServiceController<DoorBellCallService> service = ringInTheBackground("ac-bell-1", "ac-call-1", "Someone is at the gate");
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The pending intent's saved intent is what a tap on the notification would launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DoorBellDirectCameraActivity.class.getName(), tap.getComponent().getClassName());

        ActivityController<DoorBellDirectCameraActivity> controller = Robolectric.buildActivity(DoorBellDirectCameraActivity.class, tap).setup();
        DoorBellDirectCameraActivity panel = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Someone is at the gate", ((TextView) panel.findViewById(R.id.doorbell_direct_title)).getText().toString());

        // the doorbell's own lock, by its DP's name, closed; a tap opens it
        RecyclerView locks = panel.findViewById(R.id.doorbell_direct_locks);
        // A RecyclerView creates child views only once measured and laid out; without these calls
        // getChildAt(0) would return null.
        locks.measure(0, 0);
        locks.layout(0, 0, 1000, 200);
        assertEquals(1, locks.getAdapter().getItemCount());
        assertEquals("Garden gate", ((TextView) locks.getChildAt(0).findViewById(R.id.camera_lock_item_tv)).getText().toString());
        // The tap is expected to publish true to DP 161 and toast "Success".
        locks.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, Cloud.INSTANCE.device("ac-bell-1").getDps().get("161"));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // the lock follows its DP's report: the next tap closes it again
        locks.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, Cloud.INSTANCE.device("ac-bell-1").getDps().get("161"));

        // once the doorbell's camera is connected, answering stops the ringing and talks
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView talk = panel.findViewById(R.id.doorbell_direct_talk);
        talk.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Talking", talk.getText().toString());
        assertFalse(talk.isEnabled());
        // Answering must stop the ringing service, and the call model for msgId "ac-call-1" stays
        // registered while the call is answered.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNotNull(TuyaIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().getCallModelByMessageId("ac-call-1"));

        // hanging up ends the answered call
        panel.findViewById(R.id.doorbell_direct_hang_up).performClick();
        assertTrue(panel.isFinishing());
        // Pausing, stopping and destroying the activity completes teardown; only after that is the
        // call model for "ac-call-1" expected to be gone.
        controller.pause().stop().destroy();
        assertNull(TuyaIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().getCallModelByMessageId("ac-call-1"));
        service.destroy();
    }

    @Test
    public void anAnsweredCallOpensTheBoundLockThatTakesRemoteUnlockRequests() {
        // The lock has category "ms" and a value-type unlock_request DP (61); the doorbell itself
        // has no schema.
        Map<String, SchemaBean> lockSchemas = new HashMap<>();
        lockSchemas.put("61", schema("61", "unlock_request", "unlock request", "value"));
        DeviceBean lock = new DeviceBean();
        lock.setDevId("ac-lock-2");
        lock.setName("Front door lock");
        lock.setCategory("ms");
        lock.setSchemaMap(lockSchemas);
        lock.setIsOnline(true);
        DeviceBean bell = new DeviceBean();
        bell.setDevId("ac-bell-2");
        bell.setName("Door bell");
        bell.setIsOnline(true);
        // Both devices are removed before adding, so a repeated run starts from the same state.
        Cloud.INSTANCE.removeDevice("ac-lock-2");
        Cloud.INSTANCE.removeDevice("ac-bell-2");
        long home = Cloud.INSTANCE.createHome("ac bell lock home").getHomeId();
        Cloud.INSTANCE.addDevice(home, bell);
        Cloud.INSTANCE.addDevice(home, lock);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the lock is bound to the doorbell from its remote-unlock settings
        DoorbellRemoteUnlockBindActivity bind = Robolectric.buildActivity(DoorbellRemoteUnlockBindActivity.class,
                new Intent(app, DoorbellRemoteUnlockBindActivity.class).putExtra("extra_camera_uuid", "ac-bell-2")).setup().get();
        // Choosing the lock by id binds it to the doorbell, and the bind screen finishes once that
        // succeeds.
        bind.onClick("ac-lock-2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bind.isFinishing());

        // the call rings with the app in the background
        ServiceController<DoorBellCallService> service = ringInTheBackground("ac-bell-2", "ac-call-2", "Someone is at the door");
        Intent tap = shadowOf(shadowOf(service.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
        ActivityController<DoorBellDirectCameraActivity> controller = Robolectric.buildActivity(DoorBellDirectCameraActivity.class, tap).setup();
        DoorBellDirectCameraActivity panel = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        panel.findViewById(R.id.doorbell_direct_talk).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // answered: the bound lock's open-door button shows, and a tap offers the slide to unlock
        View openDoor = panel.findViewById(R.id.doorbell_direct_open_door);
        assertEquals(View.VISIBLE, openDoor.getVisibility());
        openDoor.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.doorbell_direct_slide_unlock).getVisibility());
        // No toast is expected, so opening the slide to unlock raises no error message.
        assertNull(ShadowToast.getLatestToast());
        panel.findViewById(R.id.doorbell_direct_hang_up).performClick();
        controller.pause().stop().destroy();
        service.destroy();
    }
}
