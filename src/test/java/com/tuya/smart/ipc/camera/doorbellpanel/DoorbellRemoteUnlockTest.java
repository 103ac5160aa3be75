/*
 * Checks that a doorbell's remote-unlock screen starts with one row, can bind the door lock of the
 * doorbell's home through the bind screen, and unbinds it again after a confirmation dialog. The
 * route is run from a plain host activity, and the Intent it records is then used to build the
 * real screen. `device` and `rows` are the shared helpers: one prepares `DeviceBean`s for
 * `Cloud.INSTANCE`, the other reads a screen's list rows once pending main-thread work has run.
 * The order matters: devices exist before the route runs, and the list screen is paused and
 * resumed before its rows are read again.
 */
package com.tuya.smart.ipc.camera.doorbellpanel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.uiview.adapter.CameraSettingListAdapter;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorbellRemoteUnlockActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorbellRemoteUnlockBindActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A doorbell's remote unlock: binding a door lock of its home and unbinding it.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellRemoteUnlockTest {

    /**
     * Builds a bare device with id, name and category; the test adds it to a home itself.
     */
    private static DeviceBean device(String id, String name, String category) {
        DeviceBean device = new DeviceBean();
        device.setDevId(id);
        device.setName(name);
        device.setCategory(category);
        // `Cloud.INSTANCE` is static and lives across tests, so any entry left under this id is
        // dropped before the fresh bean is added.
        Cloud.INSTANCE.removeDevice(id);
        return device;
    }

    /**
     * Runs queued main-looper work first, so the adapter's item list is read after the screen has
     * filled it.
     */
    private static List<IDisplayableItem> rows(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.camera_setting_list);
        // Assumes the list's adapter is a `CameraSettingListAdapter`; any other adapter fails here
        // with a ClassCastException.
        return ((CameraSettingListAdapter) list.getAdapter()).getItems();
    }

    /** The route lists no lock at first; the lock of the doorbell's home is bound from "add", then unbound after asking. */
    @Test
    public void bindsAndUnbindsADoorLock() {
        long home = Cloud.INSTANCE.createHome("doorbell home").getHomeId();
        Cloud.INSTANCE.addDevice(home, device("bell1", "Front doorbell", "sp"));
        Cloud.INSTANCE.addDevice(home, device("lock1", "Front door lock", "ms"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric does not launch activities, so the route only records an Intent on the host,
        // which the next two lines pick up and build.
        UrlRouter.execute(new UrlBuilder(host, "camera_doorbell_remote_unlock").putString("extra_camera_uuid", "bell1"));
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<DoorbellRemoteUnlockActivity> controller = Robolectric.buildActivity(DoorbellRemoteUnlockActivity.class, started).setup();
        DoorbellRemoteUnlockActivity screen = controller.get();
        // With nothing bound yet the list holds a single row; later asserts show that bound locks
        // are added in front of it.
        assertEquals(1, rows(screen).size());

        screen.onClick("add");
        DoorbellRemoteUnlockBindActivity bind = Robolectric.buildActivity(DoorbellRemoteUnlockBindActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Only the "ms" lock is offered; the "sp" doorbell itself is not listed.
        List<IDisplayableItem> locks = rows(bind);
        assertEquals(1, locks.size());
        assertEquals("Front door lock", ((CheckClickItem) locks.get(0)).getTitle());
        bind.onClick("lock1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bind.isFinishing());

        // Pause then resume makes the screen read the bindings again; without it the rows checked
        // below would still show the state from before the bind.
        controller.pause().resume();
        List<IDisplayableItem> bound = rows(screen);
        assertEquals(2, bound.size());
        assertEquals("lock1", bound.get(0).getId());

        // Tapping a bound lock only asks; the unbind happens when the dialog's positive button is
        // pressed, which brings the list back to its single row.
        screen.onClick("lock1");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, rows(screen).size());
    }
}
