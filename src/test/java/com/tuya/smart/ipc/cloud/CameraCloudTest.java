/*
 * Checks the camera cloud-storage screen, opened through `UrlRouterUtils` from a host activity and
 * built from the Intent it records. One test adds a camera with no service and reads the tip, the
 * button text and the empty day strip; the other opens an id that was never added and expects the
 * screen to finish.
 */
package com.tuya.smart.ipc.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.cloud.panel.activity.CameraCloudActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A camera's cloud storage, opened from its settings by route. */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudTest {

    /**
     * Runs the route, checks that it targets `CameraCloudActivity`, builds that activity from the
     * recorded Intent, and idles the main looper so the screen's queued loading has run before the
     * asserts.
     */
    private static CameraCloudActivity open(String devId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoCameraCloudDiskActivity(host, devId, 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraCloudActivity.class.getName(), started.getComponent().getClassName());
        CameraCloudActivity screen = Robolectric.buildActivity(CameraCloudActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** No service was bought for the camera: the screen says so and offers to buy it. */
    @Test
    public void cameraWithoutServiceShowsBuyOffer() {
        DeviceBean camera = new DeviceBean();
        camera.setDevId("cloud_cam_1");
        camera.setName("Porch camera");
        // The camera gets its own new home; no cloud service is ever set up for it, which is what
        // the screen reports.
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("cloud home").getHomeId(), camera);

        CameraCloudActivity screen = open("cloud_cam_1");

        // The tip block is visible, with the no-service text and the buy label on its action
        // button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_cloud_tip).getVisibility());
        assertEquals(screen.getString(R.string.ipc_cloud_state_none),
                ((TextView) screen.findViewById(R.id.tv_cloud_tip)).getText().toString());
        assertEquals(screen.getString(R.string.ipc_cloud_buy),
                ((TextView) screen.findViewById(R.id.btn_cloud_tip_action)).getText().toString());
        // With no service there are no recorded days, so the day strip has no children.
        assertEquals(0, ((android.view.ViewGroup) screen.findViewById(R.id.ll_cloud_days)).getChildCount());
    }

    /** A camera the app doesn't know closes the camera screens. */
    @Test
    public void unknownCameraClosesScreen() {
        // This id is never added to `Cloud.INSTANCE`, so the lookup finds no device and the screen
        // finishes during setup.
        CameraCloudActivity screen = open("cloud_cam_unknown");
        assertTrue(screen.isFinishing());
    }
}
