/*
 * Checks a lock camera's playback screen and its presenter. A device with empty schema and dps
 * maps is put into a new home, and the black panel's playback activity is opened on its id through
 * "extra_camera_uuid". The screen must show the device name as its title. A presenter built for
 * the same device with a rotation of 90 must turn a new monitor view by 90 degrees and report the
 * same name. It is destroyed at the end.
 */
package com.tuya.smart.camera.blackpanel;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tuya.smart.camera.blackpanel.activity.CameraLockPlaybackActivityHD;
import com.tuya.smart.camera.blackpanel.presenter.CameraLockPlaybackPresenter;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.yuv.monitor.YUVMonitorTextureView;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A lock camera's SD-card playback: the black panel's playback screen, and its lock presenter's turned picture. */
@RunWith(RobolectricTestRunner.class)
public class CameraLockPlaybackTest {

    @Test
    public void theLockPlaybackShowsTheCameraAndTurnsItsPicture() {
        DeviceBean lock = new DeviceBean();
        lock.setDevId("lock-playback-1");
        lock.setName("Front lock");
        // Empty maps instead of none give the screen and presenter a schema and dps to read, even
        // though the lock defines no DPs.
        lock.setSchemaMap(new HashMap<>());
        lock.setDps(new HashMap<>());
        // Cloud.INSTANCE lives across tests, so any device left with this id is removed before the
        // lock is added again.
        Cloud.INSTANCE.removeDevice("lock-playback-1");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("lock playback home").getHomeId(), lock);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CameraLockPlaybackActivityHD.class)
                .putExtra("extra_camera_uuid", "lock-playback-1");

        CameraLockPlaybackActivityHD playback = Robolectric.buildActivity(CameraLockPlaybackActivityHD.class, open).setup().get();
        // Lets the activity's posted work run, so the title has been set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Front lock", ((TextView) playback.findViewById(R.id.doorbell_playback_title)).getText().toString());

        // The last argument, 90, is the rotation that generateMonitor applies to the monitor, as
        // the next assertion shows. Both view arguments are the playback activity itself.
        CameraLockPlaybackPresenter presenter = new CameraLockPlaybackPresenter(playback, "lock-playback-1", playback, 1080, 90);
        YUVMonitorTextureView monitor = new YUVMonitorTextureView(playback);
        presenter.generateMonitor(monitor);
        assertEquals(90f, monitor.getRotation(), 0f);
        assertEquals("Front lock", presenter.getDeviceName());
        // Releases the presenter so it does not outlive the test.
        presenter.onDestroy();
    }
}
