/*
 * Robolectric tests for the camera settings list opened through the camera_panel_more route. open
 * puts an online camera into Cloud in a new home, routes from a bare host activity and builds the
 * CameraSettingActivity that the route started. rowIds reads the row ids from the list's adapter.
 * One test confirms removal through the dialog and then checks Cloud, that the screen is finishing
 * and its result code. The other checks that a shared camera gets the share row instead of the
 * remove row.
 */
package com.tuya.smart.ipc.panelmore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.uiview.adapter.CameraSettingListAdapter;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera's settings list (route camera_panel_more) for a camera of the device-cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingListTest {

    /**
     * The shared flag is the only input that differs between the two tests, and it decides which
     * removal row the list builds.
     */
    private static CameraSettingActivity open(String devId, boolean shared) {
        DeviceBean camera = new DeviceBean();
        camera.setDevId(devId);
        camera.setName("Garden camera");
        camera.setCategory("sp");
        camera.setIsOnline(true);
        camera.setIsShare(shared);
        // Clears any device already held under the id before adding the camera to a freshly
        // created home named after it.
        Cloud.INSTANCE.removeDevice(devId);
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("settings home " + devId).getHomeId(), camera);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(new UrlBuilder(host, "camera_panel_more").putString("extra_camera_uuid", devId));
        // The router only queues an intent on the host, so the test takes it from the shadow,
        // checks its target and builds that activity itself.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraSettingActivity.class.getName(), started.getComponent().getClassName());
        CameraSettingActivity screen = Robolectric.buildActivity(CameraSettingActivity.class, started).setup().get();
        // Idling the main looper runs the work the screen posted during setup, so the list is
        // filled before its rows are read.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static List<String> rowIds(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.camera_setting_list);
        List<String> ids = new ArrayList<>();
        // Reads the adapter's items rather than laid-out views, so rows that are off screen are
        // counted too.
        for (IDisplayableItem item : ((CameraSettingListAdapter) list.getAdapter()).getItems()) {
            ids.add(item.getId());
        }
        return ids;
    }

    /** The settings list removes the camera once confirmed, and closes with the removed code. */
    @Test
    public void removingTheCameraFromItsSettings() {
        CameraSettingActivity screen = open("setcam1", false);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(rowIds(screen).contains("FuncRemoveDev"));
        assertFalse(rowIds(screen).contains("FuncDevShareRemove"));

        screen.onClick("FuncRemoveDev");
        ShadowLooper.idleMainLooper();
        // Taking the latest dialog assumes that the remove tap opened exactly this confirmation.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();

        // Cloud no longer knowing the id shows that the confirmed removal reached it, not only the
        // screen.
        assertNull(Cloud.INSTANCE.device("setcam1"));
        assertTrue(screen.isFinishing());
        assertEquals(11102, shadowOf(screen).getResultCode());
    }

    /** A camera shared with the user offers leaving the share, not removal. */
    @Test
    public void aSharedCameraOffersLeavingTheShare() {
        CameraSettingActivity screen = open("setcam2", true);
        List<String> ids = rowIds(screen);
        assertTrue(ids.contains("FuncDevShareRemove"));
        assertFalse(ids.contains("FuncRemoveDev"));
    }
}
