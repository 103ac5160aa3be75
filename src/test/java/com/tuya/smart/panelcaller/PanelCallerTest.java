/*
 * Exercises the module's page-opening call: setup logs in and loads a home, tests add devices
 * whose products carry RN or H5 UI info, then ask tuyaPage for page dev. A router hook records
 * every route without consuming it, so a test reads the newest route's target and params and still
 * finds the intent that was started. H5 panels are then built from that intent to check the web
 * bridge end to end. The last test feeds page calls straight to the chrome client, from another
 * origin and from the panel's own URI.
 */
package com.tuya.smart.panelcaller;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.PanelCloud;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel_webview.activity.SmartDevicePanelActivity;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.wrapper.api.TuyaWrapper;
import com.syteno.stencil.utils.TYRCTFileUtil;

import io.dcloud.PandoraEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanelCallerTest {
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    /**
     * The module is bound to the launcher page, so panels it opens show up as intents on that
     * activity's shadow.
     */
    private final EternModule module = UniRuntime.createModule(page);
    /**
     * Filled by the router hook; a new list for each test, since JUnit makes a new instance per
     * method.
     */
    private final List<UrlBuilder> routes = new ArrayList<>();
    private long homeId;

    /**
     * Builds a JSON object from alternating key, value arguments: options("homeId", 3) gives
     * {homeId: 3}. An odd count makes keysAndValues[i + 1] throw, and a key that is not a String
     * fails the cast.
     */
    private static JSONObject options(Object... keysAndValues) {
        JSONObject options = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            options.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return options;
    }

    @Before
    public void signInWithACurrentHome() throws Exception {
        // Routes are watched, not taken: the framework's interceptors outlive a test.
        TuyaWrapper.registerRouter(route -> {
            routes.add(route);
            return false;
        });
        // One callback serves both calls in turn; login must finish first, because its result
        // supplies the home id the detail call takes.
        UniRuntime.Callback callback = new UniRuntime.Callback();
        module.tuyaLogin(options("uid", "panel-user", "passwd", "pw"), callback);
        homeId = callback.await(1000).getLongValue("homeId");
        module.tuyaHomeDetail(options("homeId", homeId), callback);
        callback.await(1000);
    }

    /**
     * Registers a product carrying the UI info, then a device in the setup home pointing at it by
     * id pid-devId. The ui string has the form name_version, and the app RN version 5.30 is
     * appended to it in the RN panel path.
     */
    private DeviceBean addDevice(String devId, String uiType, String ui) {
        UiInfo uiInfo = new UiInfo();
        uiInfo.setType(uiType);
        uiInfo.setUi(ui);
        uiInfo.setRnFind(true);
        uiInfo.setAppRnVersion("5.30");
        ProductBean product = new ProductBean();
        product.setId("pid-" + devId);
        product.setUiInfo(uiInfo);
        // The product is kept in this shared table under its id, which the device refers to below.
        PanelCloud.PRODUCTS.put(product.getId(), product);
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName("Lamp " + devId);
        device.setProductId(product.getId());
        Cloud.INSTANCE.addDevice(homeId, device);
        return device;
    }

    private void openPanel(String devId) {
        // tuyaPage takes no callback and its routing is posted, so the looper is idled before
        // routes or intents are checked.
        module.tuyaPage(options("page", "dev", "devId", devId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void devPageDownloadsTheRnPanelThenOpensThePanelPage() {
        addDevice("lamp1", "RN", "uiA_1.2");
        // The bundle is absent before the open, so the later true shows the open fetched it.
        assertFalse(TYRCTFileUtil.isRNUIExists("uiA", "1.2", "5.30"));

        openPanel("lamp1");

        assertTrue(TYRCTFileUtil.isRNUIExists("uiA", "1.2", "5.30"));
        // The newest route is the one made by this open.
        UrlBuilder route = routes.get(routes.size() - 1);
        assertEquals("panel_rn", route.target);
        assertEquals("lamp1", route.params.getString("devId"));
        // uiA_1.2 from the UI info plus the app RN version 5.30 give uiA_1.2_5.30.
        assertEquals("uiA_1.2_5.30", route.params.getString("uiPath"));

        // The hook returned false, so the route still ran and started the RN panel activity.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(TYRCTSmartPanelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("lamp1", started.getStringExtra("devId"));
    }

    @Test
    public void deviceOutsideTheHomeGetsTheTipAndNoPanel() {
        // No device in the home has this id, so the open ends in a toast and the hook records no
        // route.
        openPanel("nowhere");
        assertEquals(page.getString(R.string.no_device_found), ShadowToast.getTextOfLatestToast());
        assertTrue(routes.isEmpty());
    }

    @Test
    public void panelOpenListenersHearOfTheOpenedPanel() {
        addDevice("lamp2", "RN", "uiB_2.0");
        AbsPanelCallerService service = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        List<String> opened = new ArrayList<>();
        // A listener gets the device id and group id; a device panel reports group -1, as lamp2/-1
        // shows.
        service.registerPanelOpenListener((devId, groupId) -> opened.add(devId + "/" + groupId));

        openPanel("lamp2");

        assertEquals("lamp2/-1", opened.get(0));
    }

    @Test
    public void h5PanelOpensThroughTheH5Route() {
        addDevice("plug1", "H5", "uiC_1.0");
        openPanel("plug1");
        UrlBuilder route = routes.get(routes.size() - 1);
        assertEquals("panel_h5", route.target);
        // The H5 route's Uri points at the ui folder's index.html.
        assertTrue(route.params.getString("Uri").endsWith("/h5/uiC_1.0/index.html"));

        // the page's TYSmart plug-in sends its DPs; the device's answer reaches the page as an event
        Intent started = shadowOf(page).getNextStartedActivity();
        SmartDevicePanelActivity panel = Robolectric.buildActivity(SmartDevicePanelActivity.class, started).setup().get();
        assertEquals("Lamp plug1", panel.getDeviceTitle());
        // A plug-in call as the page would send it, setting dp 1 to true on the device.
        assertTrue(panel.getWebView().call("hybrid://TYSmart:7/putDpData?{\"command\":{\"1\":true},\"option\":0}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The change is seen both on the cloud device and as a dataChange event evaluated in the
        // web view.
        assertEquals(true, Cloud.INSTANCE.device("plug1").getDps().get("1"));
        assertTrue(shadowOf(panel.getWebView()).getLastEvaluatedJavascript().contains("TY.Event.DP.dataChange"));
    }

    @Test
    public void onlyPagesOfTheOpenedPanelsOriginReachItsPlugins() {
        DeviceBean plug = addDevice("plug2", "H5", "uiD_1.0");
        openPanel("plug2");
        Intent started = shadowOf(page).getNextStartedActivity();
        SmartDevicePanelActivity panel = Robolectric.buildActivity(SmartDevicePanelActivity.class, started).setup().get();
        // Page calls enter through onJsPrompt, so invoking it directly lets the test pick the
        // page's URL.
        WebChromeClient chrome = shadowOf(panel.getWebView()).getWebChromeClient();
        String call = "hybrid://TYSmart:8/putDpData?{\"command\":{\"1\":true},\"option\":0}";

        // A prompt from a page of another origin writes nothing, so the device's dps stay null.
        chrome.onJsPrompt(panel.getWebView(), "https://other.example.com/", call, "ty_hybrid:", new JsPromptResult(result -> { }));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(plug.getDps());

        // The panel's own URI with a fragment added counts as its origin, so the same call now
        // sets dp 1.
        chrome.onJsPrompt(panel.getWebView(), started.getStringExtra("Uri") + "#/timer", call, "ty_hybrid:", new JsPromptResult(result -> { }));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, plug.getDps().get("1"));
    }
}
