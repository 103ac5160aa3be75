/*
 * Exercises the family home page end to end under Robolectric, with data seeded through the Cloud,
 * ActivatorCloud and PanelCloud singletons. Most tests sign a user in through the runtime module,
 * add devices to that user's home and build FamilyHomeActivity. They then check its device rows,
 * menu entrances, dialogs and the pages it starts. Helpers share one PandoraEntry activity and its
 * module per test instance, so sign-in and routes record their started pages on that activity.
 * Time moves only when a test idles the main looper, so each step that posts work is followed by
 * runFor or an idle. Two tests drive the device-click block and the popup manager directly
 * instead.
 */
package com.tuya.smart.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.result.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.standin.ActivatorCloud;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.PanelCloud;
import com.tuya.smart.family.main.view.activity.FamilyManageActivity;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService;
import com.tuya.smart.homepage.api.EventHandler;
import com.tuya.smart.homepage.common.block.inner.HomeDeviceClickBlock;
import com.tuya.smart.homepage.popview.PopViewManager;
import com.tuya.smart.homepage.popview.api.IPopView;
import com.tuya.smart.homepage.popview.api.OnPopViewDismissListener;
import com.tuya.smart.homepage.popview.api.OnPopViewShowListener;
import com.tuya.smart.homepage.popview.api.PopViewParam;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.ipc.camera.multipanel.activity.CameraMultiPageActivity;
import com.tuya.smart.panel_webview.activity.SmartDevicePanelActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own entry activity
     * and module.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    private final EternModule module = UniRuntime.createModule(page);

    private long signInWithACurrentHome() throws Exception {
        return signIn("home-user");
    }

    /**
     * Signs in with a fixed password, then loads the returned home's detail. It waits up to 1000
     * ms for each reply, so later steps run only after both have finished, and it returns the home
     * id from the login reply.
     */
    private long signIn(String uid) throws Exception {
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject options = new JSONObject();
        options.put("uid", uid);
        options.put("passwd", "pw");
        module.tuyaLogin(options, callback);
        long homeId = callback.await(1000).getLongValue("homeId");
        JSONObject home = new JSONObject();
        home.put("homeId", homeId);
        // The same callback serves the second call, and await is called again to wait for this
        // reply.
        module.tuyaHomeDetail(home, callback);
        callback.await(1000);
        return homeId;
    }

    /**
     * Each device gets its own product with id "pid-" plus its devId, so "lamp1" gets "pid-lamp1".
     * Per-product data, such as a panel UI, can therefore be registered for one device alone. No
     * schema is set.
     */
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

    /**
     * Row text is String.valueOf of each adapter item, so title rows such as the shared-devices
     * header count as rows too. The result is an empty list when the adapter holds no items.
     */
    private static List<String> rows(FamilyHomeActivity home) {
        ListView list = home.findViewById(R.id.lv_home_devices);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /**
     * Moves the main looper's clock forward by millis and runs everything due by then, including
     * delayed posts.
     */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The page that the activity started last, set up. */
    private static Activity open(Activity from, Class<? extends Activity> type) {
        // Each call takes one intent off the queue of started activities, so calls must follow the
        // order in which the pages were started. It fails at once if the intent targets another
        // class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(type, intent).setup().get();
        // Gives the new page 100 ms of looper time to finish posted setup before the caller
        // touches its views.
        runFor(100);
        return opened;
    }

    /** Signs uid in and pairs a Wi-Fi socket from the add page, as a new user does; its id. */
    private String signInWithAPairedSocket(String uid) throws Exception {
        long homeId = signIn(uid);
        JSONObject add = new JSONObject();
        add.put("page", "add");
        // The "add" page route starts the add-device entrance from page, which open then picks up.
        module.tuyaPage(add);
        Activity entrance = open(page, ActivatorEntranceActivity.class);
        ((RecyclerView) entrance.findViewById(com.tuya.smart.activator.device.list.R.id.rv_device_type_left)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Lets the right-hand list update after the tap on the left list's first item, before its
        // second item is clicked.
        runFor(100);
        ((RecyclerView) entrance.findViewById(com.tuya.smart.activator.device.list.R.id.rv_device_type_right)).findViewHolderForAdapterPosition(1).itemView.performClick();
        runFor(100);
        // The right-hand list's second item must lead to the Wi-Fi choice page, or open fails
        // here.
        Activity wifi = open(entrance, WifiChooseActivity.class);
        ((EditText) wifi.findViewById(com.tuya.smart.activator.ui.body.R.id.et_wifi_choose_ssid)).setText("home-wifi");
        // Only the SSID is filled in before Next is tapped; no password is typed.
        wifi.findViewById(com.tuya.smart.activator.ui.body.R.id.tv_wifi_choose_next).performClick();
        Activity reset = open(wifi, DeviceResetActivity.class);
        reset.findViewById(com.tuya.smart.activator.ui.body.R.id.tv_reset_next).performClick();
        runFor(100);
        Activity activator = open(reset, DeviceActivatorActivity.class);
        // Gives the pairing page 5000 ms of looper time, enough for it to start the success page
        // that is opened next.
        runFor(5000);
        // Tapping complete on the success page ends the flow, and the 100 ms that follow let the
        // new device land in the home.
        open(activator, BindSuccessActivity.class).findViewById(com.tuya.smart.activator.reslut.R.id.tvComplete).performClick();
        runFor(100);
        // Index 0 is taken as the socket. This relies on the uid's home holding no earlier device,
        // which is why each caller passes its own uid.
        return TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getDeviceList().get(0).getDevId();
    }

    /** The switch of the list's row at position. */
    private static CompoundButton rowSwitch(FamilyHomeActivity home, int position) {
        ListView list = home.findViewById(R.id.lv_home_devices);
        // ListView creates child views only after measure and layout. Laying the list out at 1080
        // by 1920 makes the rows exist, so getChildAt(position) finds one. That position counts
        // visible children, which equals the adapter position only while the list sits at its top.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position).findViewById(R.id.sw_home_item);
    }

    /** The socket's row shows its switch on; a tap turns the socket off; a change from its panel shows on the row. */
    @Test
    public void aPairedSocketsRowShowsAndTurnsItsSwitchAndFollowsItsPanel() throws Exception {
        String socketId = signInWithAPairedSocket("home-switch-row-user");
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        runFor(100);
        // The paired device is named "Device " followed by its id, and that name is the row's
        // text.
        assertEquals("Device " + socketId, rows(home).get(0));
        CompoundButton toggle = rowSwitch(home, 0);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // The switch starts checked, matching the socket's state right after pairing.
        assertTrue(toggle.isChecked());

        toggle.performClick();
        runFor(100);
        // The tap must reach the cloud copy of the device, writing false to DP "1", the DP this
        // test's panel change also drives.
        assertEquals(false, Cloud.INSTANCE.device(socketId).getDps().get("1"));
        // The row is looked up again after the looper runs, because the list may have rebuilt its
        // children.
        assertFalse(rowSwitch(home, 0).isChecked());

        // the panel turns it on again
        TuyaHomeSdk.newDeviceInstance(socketId).publishDps("{\"1\":true}", null);
        // The change published for the device must reach the page and redraw the row within 100 ms
        // of looper time.
        runFor(100);
        assertTrue(rowSwitch(home, 0).isChecked());
    }

    @Test
    public void aLongPressOnAPairedSocketsRowOpensItsDpDialog() throws Exception {
        signInWithAPairedSocket("home-long-press-user");
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        runFor(100);
        ListView list = home.findViewById(R.id.lv_home_devices);
        // The long-click listener is called directly with a null view, position 0 and id 0. It
        // must return true, which in the Android API means the long press was consumed.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        runFor(100);
        // Only the latest dialog is checked, so any dialog shown after the shortcut one would fail
        // this assertion.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShortcutDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** With the client config's camera switch on, two cameras of the home show the entrance to the multi-camera page. */
    @Test
    public void twoCamerasShowTheCamerasEntranceWhichOpensTheMultiCameraPage() throws Exception {
        long homeId = signIn("home-cameras-user");
        // Two devices are activated into the home before the page is built, so the page loads them
        // together with the rest of the family's devices.
        ActivatorCloud.INSTANCE.activate(null, homeId, "home-doorbell1", null, "doorbell-camera");
        ActivatorCloud.INSTANCE.activate(null, homeId, "home-camera1", null, "camera-rn");

        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        View entrance = home.findViewById(R.id.iv_menu_ipc);
        // The entrance is looked up before the looper runs. The menu checks its entrances with a
        // delay, so three seconds of looper time run before its visibility is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, entrance.getVisibility());
        entrance.performClick();
        // The click starts the page directly, so the intent is read with no looper run in between.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraMultiPageActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void homeRouteListsTheCurrentFamilysDevicesAndShowsTheRoutesMessage() throws Exception {
        long homeId = signInWithACurrentHome();
        // The home gets an online lamp, an offline plug and a shared fan. The expected rows list
        // the family's own devices first, then a title row, then the shared device.
        Cloud.INSTANCE.addDevice(homeId, device("lamp1", "Lamp", true));
        Cloud.INSTANCE.addDevice(homeId, device("plug1", "Plug", false));
        DeviceBean shared = device("fan1", "Fan", true);
        shared.setIsShare(true);
        Cloud.INSTANCE.addDevice(homeId, shared);

        // The home route carries a show_dialog event with its text. The route starts the family
        // home page, and the dialog is checked once that page is set up.
        UrlRouter.execute(new UrlBuilder(page, "home")
                .putString("event_type", "show_dialog").putString("dialog_txt", "The device was removed"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(FamilyHomeActivity.class.getName(), started.getComponent().getClassName());

        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class, started).setup().get();
        // Runs everything posted during setup before the rows and the route's dialog are checked.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<>();
        expected.add("Lamp");
        // An offline device's row adds " · " and the offline string to its name, giving "Plug · "
        // followed by that text.
        expected.add("Plug · " + home.getString(R.string.ty_offline));
        expected.add(home.getString(R.string.hometab_shared_devices));
        expected.add("Fan");
        assertEquals(expected, rows(home));
        // a device with no switch DP shows no switch
        assertEquals(View.GONE, rowSwitch(home, 0).getVisibility());
        // While devices are listed, the empty-state text is an empty string.
        assertEquals("", ((TextView) home.findViewById(R.id.tv_home_empty)).getText().toString());
        // the page's presenter shows the current family's name
        assertEquals("home-user's home",
                ((TextView) home.findViewById(R.id.tv_home_family_name)).getText().toString());
        // The route's message is read from the latest dialog's standard message view, so that
        // dialog must be the last one shown.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The device was removed", message.getText().toString());
    }

    @Test
    public void aHomeWithoutDevicesShowsTheEmptyRow() throws Exception {
        signInWithACurrentHome();
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A home with no devices gives an adapter with no items, so not even the shared title row
        // appears.
        assertEquals(new ArrayList<String>(), rows(home));
        assertEquals(home.getString(R.string.hometab_no_devices),
                ((TextView) home.findViewById(R.id.tv_home_empty)).getText().toString());
    }

    /** A Bluetooth beacon whose product is not loaded yet is listed with the family's devices. */
    @Test
    public void aBeaconWithoutItsProductIsListed() throws Exception {
        long homeId = signIn("home-beacon-user");
        // Unlike device(), the beacon is built with no product bean at all, so its row must be
        // made without any product data.
        DeviceBean beacon = new DeviceBean();
        beacon.setDevId("beacon1");
        beacon.setName("Beacon");
        beacon.setIsOnline(true);
        beacon.setBeacon(true);
        Cloud.INSTANCE.addDevice(homeId, beacon);
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<>();
        expected.add("Beacon");
        assertEquals(expected, rows(home));
    }

    @Test
    public void aMainsGatewayOfTheFamilyShowsTheGatewayEntrance() throws Exception {
        long homeId = signInWithACurrentHome();
        DeviceBean gateway = device("gw1", "Gateway", true);
        // Besides the usual fields, the gateway is marked as sig mesh, with a communication id
        // equal to its device id and a meta map holding supportElection true. The test expects
        // this mix to show the gateway entrance.
        gateway.setSigMesh(true);
        gateway.setCommunicationId("gw1");
        Map<String, Object> meta = new HashMap<>();
        meta.put("supportElection", true);
        gateway.setMeta(meta);
        Cloud.INSTANCE.addDevice(homeId, gateway);

        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        View entrance = home.findViewById(R.id.iv_menu_gateway);
        // Right after setup the entrance is still gone, which shows that the entrance check runs
        // later.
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
        // Registers the lamp's product, carrying an H5 UI, in PanelCloud under the id "pid-lamp1",
        // so the tap can resolve a web panel for it.
        PanelCloud.PRODUCTS.put(lamp.getProductBean().getId(), lamp.getProductBean());
        Cloud.INSTANCE.addDevice(homeId, lamp);

        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.lv_home_devices);
        // performItemClick with a null view, position 0 and id 0 runs the list's item-click
        // listener on the lamp's row.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SmartDevicePanelActivity.class.getName(), started.getComponent().getClassName());
        // The panel page gets the tapped device's id in the "devId" extra.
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
        // The one-element array lets the anonymous callback hand the bean back. cabin[0] is read
        // on the next statement with no looper run, so the test relies on onSuccess having been
        // called by then, and onError does nothing.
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
        // The page starts on the signed-in home, which has no devices, so the Cabin lamp is not
        // listed yet.
        assertEquals(new ArrayList<String>(), rows(page));
        page.findViewById(R.id.tv_home_family_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The family list is taken as the first child of the latest dialog's content view, which
        // ties the test to how that dialog lays out its view.
        ListView families = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The current home is the checked item, and Cabin, created second, sits at position 1.
        assertEquals("home-switch-user's home", families.getAdapter().getItem(families.getCheckedItemPosition()));
        assertEquals("Cabin", families.getAdapter().getItem(1));
        // Picking position 1 makes Cabin current. After the looper runs, the same page must show
        // Cabin's lamp and name without being rebuilt.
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

    /** Taps on items that the home data does not hold refresh its cache at the first miss and every third one after. */
    @Test
    public void missedTapsRefreshTheHomeDataEveryThirdTime() {
        final List<String> actions = new ArrayList<>();
        // Records the "action" string of each home_data event it is given, so the test can count
        // cache refreshes. It returns false and uses the largest int as its priority.
        EventHandler recorder = new EventHandler() {
            public boolean handle(Bundle bundle) {
                actions.add(bundle.getString("action"));
                return false;
            }

            public int priority() {
                return Integer.MAX_VALUE;
            }
        };
        AbsHomeCommonLogicService service = MicroServiceManager.getInstance().findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        // The handler is added before the clicks and removed right after them, because the service
        // comes from the shared MicroServiceManager instance.
        service.addEventHandler("home_data", recorder);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeDeviceClickBlock block = new HomeDeviceClickBlock(activity, activity);
        Bundle click = new Bundle();
        click.putString("id", "no-such-item");
        // Four taps on an id the home data lacks. By the rule under test, misses 1 and 4 refresh
        // the cache, so two update_cache actions are expected.
        for (int i = 0; i < 4; i++) {
            block.run(click);
        }
        service.removeEventHandler("home_data", recorder);
        assertEquals(Arrays.asList("update_cache", "update_cache"), actions);
    }

    /**
     * Builds a popup that logs its name when shown and "-" plus its name when dismissed, into the
     * shared list. It reports that it can always show, asks to crowd out other views, and forwards
     * each event to any listener the manager has set.
     */
    private static PopViewParam popup(final String name, int priority, final List<String> shown) {
        return new PopViewParam.Builder().priority(priority).crowdOutOtherView(true).dialog(new IPopView() {
            private OnPopViewShowListener onShow;
            private OnPopViewDismissListener onDismiss;

            public void show() {
                shown.add(name);
                // The listeners stay null until something sets them, so the null checks let show
                // and dismiss also work on a popup no manager has taken.
                if (onShow != null) onShow.onShow();
            }

            public void dismiss(boolean crowdOut) {
                shown.add("-" + name);
                if (onDismiss != null) onDismiss.onDismiss(crowdOut);
            }

            public void setOnDismissListener(OnPopViewDismissListener listener) {
                onDismiss = listener;
            }

            public void setOnShowListener(OnPopViewShowListener listener) {
                onShow = listener;
            }

            public boolean isCanShow() {
                return true;
            }
        }).build();
    }

    /** A popup of higher priority crowds out the one showing, which comes back when it is closed. */
    @Test
    public void aHigherPopupCrowdsOutTheShowingOneUntilItCloses() {
        List<String> shown = new ArrayList<>();
        PopViewParam first = popup("first", 1, shown);
        PopViewParam second = popup("second", 2, shown);
        PopViewManager popups = PopViewManager.getInstance();
        popups.show(first);
        popups.show(second);
        assertEquals(second, popups.getShowingDialog());
        // The popup is dismissed through itself, not through the manager, so the manager can learn
        // of it only through the dismiss listener it set.
        second.getPopView().dismiss(false);
        assertEquals(first, popups.getShowingDialog());
        popups.release();
        // Trace of the expected log: first shows, then second shows and first is dismissed as
        // crowded out. Closing second logs "-second" and first shows again, and release logs the
        // final "-first".
        assertEquals(Arrays.asList("first", "second", "-first", "-second", "first", "-first"), shown);
    }
}
