/*
 * Checks that the panel's "more" settings page shows the IoT card recharge row only for a device
 * whose product has the config meta iot_card_renewal set to "1". The test creates a home and makes
 * it the current family, then adds two online devices with different product ids. It gives a
 * product ref with that meta to just one of them. It opens each device's settings page through the
 * panelAction route with openMore and searches the drawn view tree for the recharge label with
 * shows.
 */
package com.tuya.smart.sim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class IotCardFlowTest {
    private final Activity panel = Robolectric.buildActivity(PandoraEntry.class).setup().get();

    /**
     * Adds an online device whose name equals its id, with a product bean of category "sp". The
     * product id is what ties the device to the product ref registered in the test.
     */
    private static void device(HomeBean home, String devId, String productId) {
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName(devId);
        device.setIsOnline(true);
        device.setProductId(productId);
        ProductBean product = new ProductBean();
        product.setId(productId);
        product.setCategory("sp");
        device.setProductBean(product);
        Cloud.INSTANCE.addDevice(home.getHomeId(), device);
    }

    /**
     * Fires the panelAction route with action gotoPanelMore, more type 1 and group id -1. It then
     * builds whatever activity the route started, from its intent's class name, and idles the
     * looper so content loaded through callbacks is on screen before the caller looks. A class
     * that cannot be loaded is rethrown as an AssertionError, which fails the test.
     */
    private Activity openMore(String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        bundle.putInt("extra_panel_more_type", 1);
        bundle.putString("extra_panel_dev_id", devId);
        bundle.putString("extra_panel_name", devId);
        bundle.putLong("extra_panel_group_id", -1);
        UrlRouter.execute(UrlRouter.makeBuilder(panel, "panelAction", bundle));
        Intent intent = shadowOf(panel).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(page, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches depth first and returns true when any visible TextView's text equals the given
     * text. Only the TextView's own visibility is checked, not its parents', so text inside a
     * hidden group still counts. A hidden TextView returns false at once.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            // contentEquals compares characters only, so a styled CharSequence with the same
            // letters still matches.
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A device whose product's card can be topped up shows the cellular data row on its settings page; others don't. */
    @Test
    public void aCellularDevicesSettingsOfferItsDataTopUp() {
        HomeBean home = Cloud.INSTANCE.createHome("sim home");
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(home.getHomeId(), home.getName());
        device(home, "simCam1", "pid-sim-card");
        device(home, "simCam2", "pid-sim-none");
        HashMap<String, Object> metas = new HashMap<>();
        metas.put("iot_card_renewal", "1");
        ProductRefBean ref = new ProductRefBean();
        // Only pid-sim-card gets a ref with the renewal meta; pid-sim-none has no ref at all.
        ref.setProductId("pid-sim-card");
        ref.setConfigMetas(metas);
        PluginManager.service(ITuyaDevicePlugin.class).getSyteNoDeviceInstance()
                .putProductRefList(new ArrayList<>(Collections.singletonList(ref)));

        // The label is read from the panel's own resources, so the search matches whatever text
        // the page would show in the current locale.
        String cellular = panel.getString(com.tuya.smart.panel.R.string.ty_device_detail_iot_card_recharge);
        assertTrue(shows(openMore("simCam1").findViewById(android.R.id.content), cellular));
        // Opened after simCam1's page; openMore takes the next started intent, and the earlier one
        // was already taken.
        assertFalse(shows(openMore("simCam2").findViewById(android.R.id.content), cellular));
    }
}
