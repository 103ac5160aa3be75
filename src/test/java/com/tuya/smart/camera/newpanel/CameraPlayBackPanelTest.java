/*
 * A Robolectric test of the SD-card playback panel. It registers an online camera in a newly
 * created Cloud home and opens the panel with the camera's id as the "extra_camera_uuid" extra. It
 * then invokes the calendar button's click handler and checks that a dialog is showing, even
 * though no recordings exist.
 */
package com.tuya.smart.camera.newpanel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.tuya.smart.camera.newpanel.playback.CameraPlayBackPanelActivity;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A camera's SD-card playback panel. */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayBackPanelTest {

    /** The calendar button opens the calendar, also in a month without recordings. */
    @Test
    public void calendarButtonOpensTheCalendar() {
        DeviceBean camera = new DeviceBean();
        camera.setDevId("playback-cam-1");
        camera.setName("Yard camera");
        camera.setIsOnline(true);
        // Empty schema and data-point maps give the panel a camera with no reported state.
        camera.setSchemaMap(new HashMap<>());
        camera.setDps(new HashMap<>());
        // Removes any device with this id left from an earlier test before adding it again.
        Cloud.INSTANCE.removeDevice("playback-cam-1");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("playback home").getHomeId(), camera);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CameraPlayBackPanelActivity.class)
                .putExtra("extra_camera_uuid", "playback-cam-1");
        CameraPlayBackPanelActivity panel = Robolectric.buildActivity(CameraPlayBackPanelActivity.class, open).setup().get();
        // Runs the work posted during setup before the click.
        shadowOf(Looper.getMainLooper()).idle();

        // Calls the activity's click handler directly with the calendar view.
        panel.rxOnClick(panel.findViewById(R.id.iv_play_calendar));
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog created in the process is expected to be the calendar.
        Dialog calendar = ShadowDialog.getLatestDialog();
        assertNotNull(calendar);
        assertTrue(calendar.isShowing());
    }
}
