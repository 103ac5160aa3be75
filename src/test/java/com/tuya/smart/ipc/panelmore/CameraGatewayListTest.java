/*
 * Builds a home holding one gateway camera and two sub-devices, then opens the gateway's device
 * list. device() gives sub-devices the parent's id and the "pir" category, and the gateway itself
 * "sp". The test lays the list out, clicks the first sensor, confirms removal in the dialog and
 * checks that the device has left Cloud.INSTANCE and that the list now holds only the other
 * sensor. The list must be laid out again after each change before its children can be read.
 */
package com.tuya.smart.ipc.panelmore;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraIPCGateWayActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A gateway camera's device list. */
@RunWith(RobolectricTestRunner.class)
public class CameraGatewayListTest {

    /**
     * A null parentId marks the gateway (category "sp"); any other value makes a "pir" device
     * under that parent. The device is added to the home as it is built.
     */
    private static DeviceBean device(long homeId, String devId, String name, String parentId) {
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName(name);
        device.setParentId(parentId);
        device.setCategory(parentId == null ? "sp" : "pir");
        Cloud.INSTANCE.addDevice(homeId, device);
        return device;
    }

    /**
     * Children exist only after measure and layout, and must be refreshed after the adapter
     * changes; 1000 by 2000 leaves room for the rows.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    /** The list shows the gateway's devices; one confirmed for removal leaves the home and the list. */
    @Test
    public void aRemovedSubDeviceLeavesTheList() {
        long homeId = Cloud.INSTANCE.createHome("gateway home").getHomeId();
        // The gateway, with the two sensors below as its children.
        device(homeId, "gw-cam-1", "Hub camera", null);
        device(homeId, "gw-pir-1", "Hall sensor", "gw-cam-1");
        device(homeId, "gw-pir-2", "Door sensor", "gw-cam-1");

        CameraIPCGateWayActivity page = Robolectric.buildActivity(CameraIPCGateWayActivity.class,
                CameraIPCGateWayActivity.getGotoCameraIPCGateWayActivityIntent("gw-cam-1", RuntimeEnvironment.getApplication()))
                .setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.camera_setting_list);
        layout(list);
        // Only the two sub-devices are listed, not the gateway itself.
        assertEquals(2, list.getAdapter().getItemCount());

        View hall = list.getChildAt(0);
        assertEquals("Hall sensor", ((TextView) hall.findViewById(R.id.tv_title)).getText().toString());
        // Clicking a row asks for confirmation; nothing is removed until confirm is clicked.
        hall.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(Cloud.INSTANCE.device("gw-pir-1"));
        // Laid out again so getChildAt(0) reflects the adapter after the removal.
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Door sensor", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
