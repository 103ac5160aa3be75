/*
 * Robolectric tests for the React Native panel activity. Each test seeds data through
 * Cloud.INSTANCE, routes "panel_rn" with extras from a PandoraEntry activity, and builds
 * TYRCTSmartPanelActivity from the intent that was started. It then reads the ReactRootView that
 * the activity placed in its content, along with that view's launch options. One test compares the
 * React Native version reported by the API utility with the one held by the network layer.
 */
package com.tuya.smart.panel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.shell.MainReactPackage;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanelPageTest {
    /**
     * JUnit builds a new instance for each test, so every test routes from a fresh activity.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();

    private TYRCTSmartPanelActivity open(Bundle extras) {
        // The extras travel on the started intent. No looper drain follows, so the assertions read
        // only what setup produced.
        UrlRouter.execute(UrlRouter.makeBuilder(page, "panel_rn").putExtras(extras));
        Intent started = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(TYRCTSmartPanelActivity.class, started).setup().get();
    }

    private static ReactRootView appOf(Activity panel) {
        ViewGroup content = panel.findViewById(android.R.id.content);
        // Expects the ReactRootView to be the first child of the content's first child. Any other
        // layout throws a ClassCastException.
        return (ReactRootView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void panelRouteRunsTheDevicesBundleWithItsLaunchOptions() {
        // The device goes into a home of its own, created just for this test.
        long homeId = Cloud.INSTANCE.createHome("panel page home").getHomeId();
        DeviceBean device = new DeviceBean();
        device.setDevId("lamp9");
        device.setName("Desk lamp");
        device.setIsOnline(true);
        Cloud.INSTANCE.addDevice(homeId, device);
        Bundle extras = new Bundle();
        extras.putString("devId", "lamp9");
        // uiid becomes the React app key, and uiPath names the directory the JS bundle is loaded
        // from.
        extras.putString("uiid", "uiZ");
        extras.putString("uiPath", "uiZ_3.1_5.30");

        TYRCTSmartPanelActivity panel = open(extras);

        ReactRootView app = appOf(panel);
        assertEquals("uiZ", app.getAppKey());
        // With uiPath "uiZ_3.1_5.30", the bundle file must end in
        // "/rn/uiZ_3.1_5.30/main.jsbundle".
        assertTrue(app.getReactInstanceManager().getJSBundleFile().endsWith("/rn/uiZ_3.1_5.30/main.jsbundle"));
        assertTrue(app.getReactInstanceManager().getPackages().get(0) instanceof MainReactPackage);
        // devInfo in the launch options carries the device's name and online state to the JS app.
        Bundle devInfo = app.getLaunchOptions().getBundle("devInfo");
        assertEquals("Desk lamp", devInfo.getString("name"));
        assertTrue(devInfo.getBoolean("isOnline"));
        // A catalyst instance must be active, which means the bundle actually started running.
        assertTrue(panel.getReactContext().hasActiveCatalystInstance());
    }

    @Test
    public void appStartPipelineGivesTheNetworkLayerTheRNVersion() {
        assertEquals(com.tuya.smart.rnplugin.rnpluginapi.RNAPIUtil.getAPPRNVersion(),
                com.tuya.smart.android.network.TuyaSmartNetWork.mAppRNVersion);
    }

    @Test
    public void groupPanelRunsWithTheGroupsLaunchOptionsAndItsDpsReachItsDevices() {
        com.tuya.smart.home.sdk.bean.HomeBean home = Cloud.INSTANCE.createHome("group home");
        DeviceBean bulb = new DeviceBean();
        bulb.setDevId("bulb4");
        Cloud.INSTANCE.addDevice(home.getHomeId(), bulb);
        com.tuya.smart.sdk.bean.ProductBean product = new com.tuya.smart.sdk.bean.ProductBean();
        product.setId("pid-bulb");
        // The product is registered under its id, so the group's product id "pid-bulb" resolves to
        // it.
        com.tuya.smart.home.sdk.standin.PanelCloud.PRODUCTS.put(product.getId(), product);
        com.tuya.smart.sdk.bean.GroupBean group = new com.tuya.smart.sdk.bean.GroupBean();
        group.setId(31);
        group.setName("Hall lights");
        group.setProductId("pid-bulb");
        group.getDevIds().add("bulb4");
        home.getGroupList().add(group);
        Bundle extras = new Bundle();
        // A group id is passed instead of a devId, so the panel opens for group 31 and its launch
        // options describe the group.
        extras.putLong("extra_group_id", 31);
        extras.putString("uiid", "uiG");
        extras.putString("uiPath", "uiG_1.0");

        Bundle devInfo = appOf(open(extras)).getLaunchOptions().getBundle("devInfo");
        assertEquals("Hall lights", devInfo.getString("name"));
        assertEquals(31, devInfo.getLong("groupId"));

        com.tuya.smart.businessinject.BusinessInjectManager.getInstance().getDeviceCoreCache()
                .getTuyaGroup(31).publishDps("{\"1\":true}", null);
        assertEquals(true, Cloud.INSTANCE.device("bulb4").getDps().get("1"));
    }

    @Test
    public void panelWithoutADeviceIsAProductsUniversalPanel() {
        Bundle extras = new Bundle();
        extras.putString("uiid", "uiU");
        extras.putString("uiPath", "uiU_1.0");
        // No devId is given, only a productId, so devInfo carries the product id while devId stays
        // null.
        extras.putString("productId", "energy");

        Bundle devInfo = appOf(open(extras)).getLaunchOptions().getBundle("devInfo");

        assertEquals("energy", devInfo.getString("productId"));
        assertEquals(null, devInfo.getString("devId"));
    }
}
