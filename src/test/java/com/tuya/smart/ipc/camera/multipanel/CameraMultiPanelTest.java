package com.tuya.smart.ipc.camera.multipanel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.multipanel.activity.CameraMultiPageActivity;
import com.tuya.smart.ipc.camera.multipanel.widget.MultiCameraVideoView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home page menu's camera preview: the home's cameras side by side, route "camera_mutli_panel". */
@RunWith(RobolectricTestRunner.class)
public class CameraMultiPanelTest {

    private static void add(long homeId, String devId, String name, String category) {
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName(name);
        device.setIsOnline(true);
        ProductBean product = new ProductBean();
        product.setCategory(category);
        device.setProductBean(product);
        Cloud.INSTANCE.addDevice(homeId, device);
    }

    @Test
    public void homeCamerasShowInAGridAndATapFocusesOne() {
        long homeId = Cloud.INSTANCE.createHome("multi cameras").getHomeId();
        add(homeId, "multicam-porch", "Porch", "sp");
        add(homeId, "multicam-garden", "Garden", "sp");
        add(homeId, "multicam-plug", "Lamp plug", "cz");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putLong("homeId", homeId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_mutli_panel").putExtras(extras));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraMultiPageActivity.class.getName(), started.getComponent().getClassName());

        // the home's cameras are read on the I/O scheduler: here in place, so the page is ready at once
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        CameraMultiPageActivity page;
        try {
            page = Robolectric.buildActivity(CameraMultiPageActivity.class, started).setup().get();
        } finally {
            RxJavaPlugins.reset();
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = page.findViewById(R.id.camera_multi_list);
        // two cameras (the plug is no camera) and two empty cells fill the 2 x 2 page
        assertEquals(4, grid.getAdapter().getItemCount());
        TextView title = page.findViewById(R.id.camera_multi_title);
        assertEquals("Garden", title.getText().toString());

        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1200);
        shadowOf(Looper.getMainLooper()).idle();
        // the grid reads row by row: Garden, Porch above the empty cells; each camera connects, then plays
        MultiCameraVideoView porch = grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ty_camera_monitor);
        assertEquals("Connecting to the camera…", porch.getStatusText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", porch.getStatusText().toString());

        page.onItemClick(2);
        assertEquals("Porch", title.getText().toString());
        page.onItemClick(1);
        assertEquals("Porch", title.getText().toString());
    }
}
