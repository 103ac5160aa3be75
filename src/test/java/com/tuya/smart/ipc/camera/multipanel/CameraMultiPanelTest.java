/*
 * Checks the multi-camera page that shows a home's cameras in a grid. Devices are put into a home
 * in `Cloud.INSTANCE`, the page's route is run from a host activity, and the recorded Intent is
 * built into `CameraMultiPageActivity`, with I/O work forced onto the calling thread during setup.
 * The first test checks the grid's contents, each cell's connect-then-play status and which cell a
 * tap focuses. The second test logs in through the `EternModule`, adds a virtual doorbell camera
 * by route, and checks that a double tap opens that device's doorbell panel.
 */
package com.tuya.smart.ipc.camera.multipanel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPanelActivity;
import com.tuya.smart.ipc.camera.multipanel.activity.CameraMultiPageActivity;
import com.tuya.smart.ipc.camera.multipanel.widget.MultiCameraVideoView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.dcloud.PandoraEntry;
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

    /**
     * Devices are marked online, and their category is set on the product bean rather than on the
     * device; the page counts "sp" entries as cameras and leaves out "cz".
     */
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

    /** Opens the home's multi-camera page as the home page's cameras entrance does. */
    private static CameraMultiPageActivity openPage(Activity host, long homeId) {
        Bundle extras = new Bundle();
        extras.putLong("homeId", homeId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_mutli_panel").putExtras(extras));
        Intent started = shadowOf(host).getNextStartedActivity();
        // Fails early if the route name no longer resolves to the multi-camera page.
        assertEquals(CameraMultiPageActivity.class.getName(), started.getComponent().getClassName());

        // the home's cameras are read on the I/O scheduler: here in place, so the page is ready at once
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            return Robolectric.buildActivity(CameraMultiPageActivity.class, started).setup().get();
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void homeCamerasShowInAGridAndATapFocusesOne() {
        long homeId = Cloud.INSTANCE.createHome("multi cameras").getHomeId();
        add(homeId, "multicam-porch", "Porch", "sp");
        add(homeId, "multicam-garden", "Garden", "sp");
        add(homeId, "multicam-plug", "Lamp plug", "cz");

        CameraMultiPageActivity page = openPage(Robolectric.buildActivity(Activity.class).setup().get(), homeId);
        // Runs the work the page posted during setup before the grid is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = page.findViewById(R.id.camera_multi_list);
        // two cameras (the plug is no camera) and two empty cells fill the 2 x 2 page
        assertEquals(4, grid.getAdapter().getItemCount());
        TextView title = page.findViewById(R.id.camera_multi_title);
        // The title starts on Garden, not on Porch, which was added first.
        assertEquals("Garden", title.getText().toString());

        // A RecyclerView creates view holders only when it is measured and laid out; without this,
        // `findViewHolderForAdapterPosition` below returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1200);
        shadowOf(Looper.getMainLooper()).idle();
        // the grid reads row by row: Garden, Porch above the empty cells; each camera connects, then plays
        MultiCameraVideoView porch = grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ty_camera_monitor);
        // Straight after layout, each cell shows the connecting text.
        assertEquals("Connecting to the camera…", porch.getStatusText().toString());
        // Advancing the main looper by one second lets the cell finish connecting, and the status
        // text is then cleared to the empty string.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", porch.getStatusText().toString());

        // A tap on position 2, Porch, moves the title; a tap on position 1, an empty cell, leaves
        // it on Porch.
        page.onItemClick(2);
        assertEquals("Porch", title.getText().toString());
        page.onItemClick(1);
        assertEquals("Porch", title.getText().toString());
    }

    /** A double tap on a camera of the stand-in catalogue (the video doorbell, added as a virtual device) opens its own panel. */
    @Test
    public void aDoubleTapOpensTheCamerasPanel() throws Exception {
        // Login and home detail go through `UniRuntime`'s module, built on a `PandoraEntry`
        // activity; both calls answer through the one shared callback.
        Activity host = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        EternModule module = UniRuntime.createModule(host);
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject login = new JSONObject();
        login.put("uid", "jolene");
        login.put("passwd", "pw");
        module.tuyaLogin(login, callback);
        // Each `await(1000)` blocks for the callback's result; login supplies the `homeId` that
        // every later step uses.
        long homeId = callback.await(1000).getLongValue("homeId");
        JSONObject detail = new JSONObject();
        detail.put("homeId", homeId);
        module.tuyaHomeDetail(detail, callback);
        // The home-detail result is not read, but it is waited for so that call has finished
        // before the virtual device is added.
        callback.await(1000);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "scan_add_virtual_device").putString("productId", "doorbell-camera"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Reads the first device of the home, which assumes the virtual device is the only one
        // there.
        String devId = TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getDeviceList().get(0).getDevId();
        // Discards the activity started by the virtual-device route, so that `openPage` reads the
        // multi-page Intent as the next one.
        shadowOf(host).getNextStartedActivity();

        CameraMultiPageActivity page = openPage(host, homeId);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is the only camera here; the double tap must start the doorbell panel with
        // that device's id.
        page.onDoubleClick(0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent panel = shadowOf(page).getNextStartedActivity();
        assertEquals(DoorBellCameraPanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals(devId, panel.getStringExtra("extra_camera_uuid"));
    }
}
