/*
 * Fires URL router routes from a PandoraEntry page and checks which activity each route starts.
 * Devices are added to the Cloud singleton's current home, so a test must set the current user
 * before it creates devices. One route re-pairs an unreachable device and chooses between the
 * product's pairing guide and the entrance; the other parses a scanned product code, shows a
 * confirm popup, and opens pairing once Next is clicked.
 */
package com.tuya.smart.activator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivatorEntranceRoutesTest {

    /**
     * A new host activity is built for each test, so the started-activity queues do not carry over
     * between tests.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();

    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes the next activity the given one started, fails if there is none or it is of another
     * class, and returns the intent for more checks.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static DeviceBean device(String devId, String productId) {
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setProductId(productId);
        // Adds to Cloud.INSTANCE.current's home, so current has to be set first; both tests
        // register before calling this.
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.current.homeId, device);
        return device;
    }

    private void reconnect(String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", devId);
        // The route reads the device id from "device_id"; the 100 ms run lets posted work start
        // the next activity before next is called.
        UrlRouter.execute(UrlRouter.makeBuilder(page, "device_offline_reconnect", bundle));
        runFor(100);
    }

    /**
     * Pairing an unreachable device again opens its product's pairing guide; a sub-device whose
     * gateway is offline opens the entrance instead, as does a product the catalogue doesn't know.
     */
    @Test
    public void anUnreachableDeviceIsPairedAgain() {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "reconnect@test", "pw", true);
        // A device of product "dj" reopens pairing at the Wi-Fi choice.
        device("reconnect-lamp", "dj");
        reconnect("reconnect-lamp");
        next(page, WifiChooseActivity.class);

        DeviceBean gateway = device("reconnect-gw", "wg2");
        // The gateway is offline, and the sub-device points to it through its mesh id, so
        // re-pairing falls back to the entrance.
        gateway.setIsOnline(false);
        DeviceBean sub = device("reconnect-sub", "dj_zigbee");
        sub.setZigBeeSubDev(true);
        sub.setMeshId("reconnect-gw");
        reconnect("reconnect-sub");
        next(page, ActivatorEntranceActivity.class);

        // A product id the catalogue lacks also falls back to the entrance.
        device("reconnect-odd", "no-such-kind");
        reconnect("reconnect-odd");
        next(page, ActivatorEntranceActivity.class);
    }

    /** A scanned product-kind code asks to confirm the product; Next opens its pairing guide. */
    @Test
    public void aScannedProductCodeOpensItsPairing() {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "scan@test", "pw", true);
        JSONObject kind = new JSONObject();
        kind.put("name", "Scanned Lamp");
        // The product scheme gives a name and one link mode; after Next this leads to the Wi-Fi
        // choice.
        kind.put("linkModes", com.alibaba.fastjson.JSON.parseArray("[{linkMode:1}]"));
        JSONObject data = new JSONObject();
        data.put("productSchemeData", kind);
        Bundle bundle = new Bundle();
        bundle.putString("action_name", "device_net_conn");
        bundle.putString("action_data", data.toJSONString());
        UrlRouter.execute(UrlRouter.makeBuilder(page, "scan_parse_qrcode_device_bind", bundle));

        // The confirm popup is already showing when execute returns.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        assertEquals("Scanned Lamp", ((TextView) confirm.getContentView().findViewById(
                com.tuya.smart.activator.entrance.R.id.tv_device_name_view)).getText().toString());
        // Next starts the pairing through posted work, so the looper runs before the check.
        confirm.getContentView().findViewById(com.tuya.smart.activator.entrance.R.id.confirm_next).performClick();
        runFor(100);
        next(page, WifiChooseActivity.class);
    }
}
