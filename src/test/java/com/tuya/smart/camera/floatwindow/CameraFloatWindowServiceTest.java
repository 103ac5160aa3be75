/*
 * Checks that the camera float window obeys the overlay permission. A user is registered with a
 * camera "cam-pip" in its home, and the float window service is found through MicroContext.
 * openFloatWindow is called twice on the same activity: first with overlays denied, then allowed.
 * Each result is collected through the callback. Only the second call may start playback, and only
 * for that camera. closeFloatWindow must end it.
 */
package com.tuya.smart.camera.floatwindow;

import android.app.Activity;
import android.os.Looper;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraFloatWindowServiceTest {

    /** The float window opens a camera over other screens only with the overlay permission. */
    @Test
    public void floatWindowShowsTheCameraOnlyWithTheOverlayPermission() {
        // Makes the new user current, so its homeId is the home the camera is added to.
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "pip@test", "pw", true);
        DeviceBean camera = new DeviceBean();
        camera.setDevId("cam-pip");
        camera.setName("Hall camera");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.current.homeId, camera);
        AbsCameraFloatWindowService service =
                MicroContext.findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> results = new ArrayList<>();

        ShadowSettings.setCanDrawOverlays(false);
        // With overlays denied, the callback receives false and nothing plays.
        service.openFloatWindow(activity, "cam-pip", results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isPlayInFloatWindow("cam-pip"));

        ShadowSettings.setCanDrawOverlays(true);
        service.openFloatWindow(activity, "cam-pip", results::add);
        shadowOf(Looper.getMainLooper()).idle();
        // One result per call, in call order: false while denied, true once allowed.
        assertEquals(java.util.Arrays.asList(false, true), results);
        assertTrue(service.isPlayInFloatWindow("cam-pip"));
        assertFalse(service.isPlayInFloatWindow("another"));

        // Closing ends playback for the camera that was playing.
        service.closeFloatWindow();
        assertFalse(service.isPlayInFloatWindow("cam-pip"));
    }
}
