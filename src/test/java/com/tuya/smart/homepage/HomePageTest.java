package com.tuya.smart.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.PanelCloud;
import com.tuya.smart.family.main.view.activity.FamilyManageActivity;
import com.tuya.smart.home.service.R;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel_webview.activity.SmartDevicePanelActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    private final EternModule module = UniRuntime.createModule(page);

    private long signInWithACurrentHome() throws Exception {
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject options = new JSONObject();
        options.put("uid", "home-user");
        options.put("passwd", "pw");
        module.tuyaLogin(options, callback);
        long homeId = callback.await(1000).getLongValue("homeId");
        JSONObject home = new JSONObject();
        home.put("homeId", homeId);
        module.tuyaHomeDetail(home, callback);
        callback.await(1000);
        return homeId;
    }

    private static DeviceBean device(String devId, String name, boolean online) {
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName(name);
        device.setIsOnline(online);
        ProductBean product = new ProductBean();
        product.setId("pid-" + devId);
        product.setCategory("cz");
        device.setProductBean(product);
        return device;
    }

    private static List<String> rows(FamilyHomeActivity home) {
        ListView list = home.findViewById(R.id.lv_home_devices);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    @Test
    public void homeRouteListsTheCurrentFamilysDevicesAndShowsTheRoutesMessage() throws Exception {
        long homeId = signInWithACurrentHome();
        Cloud.INSTANCE.addDevice(homeId, device("lamp1", "Lamp", true));
        Cloud.INSTANCE.addDevice(homeId, device("plug1", "Plug", false));
        DeviceBean shared = device("fan1", "Fan", true);
        shared.setIsShare(true);
        Cloud.INSTANCE.addDevice(homeId, shared);

        UrlRouter.execute(new UrlBuilder(page, "home")
                .putString("event_type", "show_dialog").putString("dialog_txt", "The device was removed"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(FamilyHomeActivity.class.getName(), started.getComponent().getClassName());

        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<>();
        expected.add("Lamp");
        expected.add("Plug · " + home.getString(R.string.ty_offline));
        expected.add(home.getString(R.string.hometab_shared_devices));
        expected.add("Fan");
        assertEquals(expected, rows(home));
        assertEquals("", ((TextView) home.findViewById(R.id.tv_home_empty)).getText().toString());
        // the page's presenter shows the current family's name
        assertEquals("home-user's home",
                ((TextView) home.findViewById(R.id.tv_home_family_name)).getText().toString());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The device was removed", message.getText().toString());
    }

    @Test
    public void aHomeWithoutDevicesShowsTheEmptyRow() throws Exception {
        signInWithACurrentHome();
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new ArrayList<String>(), rows(home));
        assertEquals(home.getString(R.string.hometab_no_devices),
                ((TextView) home.findViewById(R.id.tv_home_empty)).getText().toString());
    }

    @Test
    public void aMainsGatewayOfTheFamilyShowsTheGatewayEntrance() throws Exception {
        long homeId = signInWithACurrentHome();
        DeviceBean gateway = device("gw1", "Gateway", true);
        gateway.setSigMesh(true);
        gateway.setCommunicationId("gw1");
        Map<String, Object> meta = new HashMap<>();
        meta.put("supportElection", true);
        gateway.setMeta(meta);
        Cloud.INSTANCE.addDevice(homeId, gateway);

        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        View entrance = home.findViewById(R.id.iv_menu_gateway);
        assertEquals(View.GONE, entrance.getVisibility());
        // the menu checks the family's entrances a moment after its devices load
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, entrance.getVisibility());
    }

    @Test
    public void aTapOnADeviceOpensItsPanel() throws Exception {
        long homeId = signInWithACurrentHome();
        DeviceBean lamp = device("lamp1", "Lamp", true);
        UiInfo uiInfo = new UiInfo();
        uiInfo.setType("H5");
        uiInfo.setUi("uiH_1.0");
        lamp.getProductBean().setUiInfo(uiInfo);
        PanelCloud.PRODUCTS.put(lamp.getProductBean().getId(), lamp.getProductBean());
        Cloud.INSTANCE.addDevice(homeId, lamp);

        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.lv_home_devices);
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SmartDevicePanelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("lamp1", started.getStringExtra("devId"));
    }

    @Test
    public void theFamilyManagementEntranceOpensTheFamilies() throws Exception {
        signInWithACurrentHome();
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View entrance = home.findViewById(R.id.iv_home_family_manage);
        assertEquals(View.VISIBLE, entrance.getVisibility());
        entrance.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FamilyManageActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The home name opens the family list; a home picked there becomes current and the page shows its devices. */
    @Test
    public void theHomeNameOpensTheFamilyListWhereAPickedHomeBecomesCurrent() throws Exception {
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject options = new JSONObject();
        options.put("uid", "home-switch-user");
        options.put("passwd", "pw");
        module.tuyaLogin(options, callback);
        JSONObject home = new JSONObject();
        home.put("homeId", callback.await(1000).getLongValue("homeId"));
        module.tuyaHomeDetail(home, callback);
        callback.await(1000);
        HomeBean[] cabin = new HomeBean[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("Cabin", 0, 0, "", null, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                cabin[0] = bean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        Cloud.INSTANCE.addDevice(cabin[0].getHomeId(), device("cabinLamp1", "Cabin lamp", true));

        FamilyHomeActivity page = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), rows(page));
        page.findViewById(R.id.tv_home_family_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView families = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("home-switch-user's home", families.getAdapter().getItem(families.getCheckedItemPosition()));
        assertEquals("Cabin", families.getAdapter().getItem(1));
        shadowOf(families).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        assertEquals(cabin[0].getHomeId(), family.getCurrentHomeId());
        List<String> expected = new ArrayList<>();
        expected.add("Cabin lamp");
        assertEquals(expected, rows(page));
        assertEquals("Cabin", ((TextView) page.findViewById(R.id.tv_home_family_name)).getText().toString());
    }

    @Test
    public void thePictureOpensPersonalInfo() throws Exception {
        signInWithACurrentHome();
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.iv_home_head).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), started.getComponent().getClassName());
    }
}
