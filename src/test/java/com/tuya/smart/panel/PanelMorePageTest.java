/*
 * Robolectric tests for the device and group settings pages a panel's "more" button opens, and for
 * flows reached from them or from the home page: renaming, removing, room position, gateway
 * listing, device information, network check and home-screen shortcuts. Each test builds its home
 * and devices in Cloud.INSTANCE, makes the home current through the family service, then opens a
 * page through UrlRouter the way the app does. start builds whatever activity an intent names and
 * idles the looper, row finds a visible TextView by its exact text, and tap climbs from that text
 * to the clickable row and follows the page it starts. Tests that sign a user in set
 * Cloud.INSTANCE.current and reset it to null.
 */
package com.tuya.smart.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.device.base.info.activity.ConfigPositionActivity;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.standin.ActivatorCloud;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.DeviceCloud;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.base.model.PanelMoreModel;
import com.tuya.smart.panel.usecase.panelmore.bean.NetworkCheckBean;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.ElectionGatewayActivity;
import com.tuya.smart.panel.base.activity.GroupPanelMoreActivity;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.utils.PanelMoreRegister;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispec.list.plug.text.TextBean;
import com.syteno.stencil.bean.MenuBean;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen gives the pages room to lay out more of their list rows; row finds only rows
 * that exist as attached views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PanelMorePageTest {
    /**
     * JUnit makes a new instance per test, so each test gets a freshly launched entry activity;
     * the router starts pages from it and the started intents are read back from its shadow.
     */
    private final Activity panel = Robolectric.buildActivity(PandoraEntry.class).setup().get();

    /**
     * The home is created and then made the family service's current home by id and name, so pages
     * that read the current home see it.
     */
    private static HomeBean currentHome(String name) {
        HomeBean home = Cloud.INSTANCE.createHome(name);
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(home.getHomeId(), home.getName());
        return home;
    }

    /**
     * Each device is online with its own product, e.g. "moreLamp1" gets product id
     * "pid-moreLamp1", category "cz"; the same bean is returned so a test can change it after
     * adding, as the gateway test does.
     */
    private static DeviceBean device(HomeBean home, String devId, String name) {
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName(name);
        device.setIsOnline(true);
        ProductBean product = new ProductBean();
        product.setId("pid-" + devId);
        product.setCategory("cz");
        device.setProductBean(product);
        Cloud.INSTANCE.addDevice(home.getHomeId(), device);
        return device;
    }

    /** What a panel's "more" button does (SmartPanelTopMenuKit, GroupPanelTopMenuKit). */
    private Activity openMore(String devId, long groupId, int menuType, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        bundle.putInt("extra_panel_more_type", menuType);
        bundle.putString("extra_panel_dev_id", devId);
        bundle.putString("extra_panel_name", name);
        bundle.putLong("extra_panel_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(panel, "panelAction", bundle));
        // The router records the page it starts on the panel's shadow; that intent is what gets
        // built.
        return start(shadowOf(panel).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        Class<? extends Activity> page;
        try {
            page = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Depth-first walk: a visible TextView, EditText included, is collected without looking inside
     * it; a ViewGroup is walked even when hidden, since only TextViews have their visibility
     * checked.
     */
    private static void texts(View view, List<TextView> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Match is exact and case-sensitive; the first hit in walk order wins, and null means no
     * visible text matched, which tests use to assert that a row is absent.
     */
    private static TextView row(Activity page, String text) {
        List<TextView> shown = new ArrayList<>();
        texts(page.findViewById(android.R.id.content), shown);
        for (TextView view : shown) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void panelsMoreButtonOpensTheDevicesSettingsAndRemovingTheDeviceClosesThem() {
        device(currentHome("lamp home"), "moreLamp1", "Hall lamp");

        Activity page = openMore("moreLamp1", -1, 1, "Hall lamp");

        assertTrue(row(page, "Hall lamp") != null);
        assertTrue(row(page, page.getString(R.string.help_and_feedback)) != null);
        // Removing asks for confirmation; the dialog's confirm does it, and the idle lets the
        // removal and the page's close complete.
        row(page, page.getString(R.string.cancel_connect)).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(Cloud.INSTANCE.device("moreLamp1"));
        assertTrue(page.isFinishing());
    }

    /** The name row opens the device's info page; a rename there shows on the settings page and fills the info page opened again. */
    @Test
    public void aDeviceRenamedOnItsInfoPageShowsItsNewNameOnItsSettings() {
        device(currentHome("rename home"), "renameLamp1", "Garden lamp");
        Activity page = openMore("renameLamp1", -1, 1, "Garden lamp");

        View header = page.findViewById(R.id.tv_panel_device_name_tv);
        // Climbs from the name text to the view directly under the RecyclerView, the list item
        // that carries the click.
        while (!(header.getParent() instanceof RecyclerView)) {
            header = (View) header.getParent();
        }
        header.performClick();
        Activity info = start(shadowOf(page).getNextStartedActivity());
        RecyclerView list = info.findViewById(com.tuya.device.base.info.R.id.rv_recycler_dev_info);
        // measure(0, 0) is unspecified in both directions; with the layout after it the info list
        // creates its item views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Compares views by identity: the item whose subtitle view is the very TextView
            // showing "Garden lamp" is the name row.
            if (list.getChildAt(i).findViewById(com.tuya.device.base.info.R.id.tv_panel_dev_base_info_subtitle_tv) == row(info, "Garden lamp")) {
                list.getChildAt(i).performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.tuya.smart.uispecs.R.id.et_input)).setText("Porch lamp");
        dialog.findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The settings page shows the new name without being reopened, and opening the info page
        // again passes it as extra_panel_name.
        assertEquals("Porch lamp", ((TextView) page.findViewById(R.id.tv_panel_device_name_tv)).getText().toString());
        header.performClick();
        assertEquals("Porch lamp", shadowOf(page).getNextStartedActivity().getStringExtra("extra_panel_name"));
    }

    @Test
    public void groupPanelsMoreButtonOpensTheGroupsSettingsAndDismissingTheGroupClosesThem() {
        HomeBean home = currentHome("porch home");
        device(home, "moreBulb1", "Porch bulb");
        GroupBean group = new GroupBean();
        group.setId(7701);
        group.setName("Porch lights");
        group.getDevIds().add("moreBulb1");
        home.getGroupList().add(group);

        Activity page = openMore("moreBulb1", 7701, 3, "Porch lights");

        // menuType 3 with a group id opens the group's page, not the device's.
        assertTrue(page instanceof GroupPanelMoreActivity);
        assertTrue(row(page, "Porch lights") != null);
        assertTrue(row(page, page.getString(R.string.group_edit_devices)) != null);
        row(page, page.getString(R.string.group_dismiss)).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Dismissing is expected to drop the group from the device core cache by its id.
        assertNull(BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(7701));
        assertTrue(page.isFinishing());
    }

    @Test
    public void groupsPositionActionOpensThePositionPageAndThePickedRoomTakesTheGroup() throws Exception {
        HomeBean home = currentHome("attic home");
        device(home, "moreBulb2", "Attic bulb");
        RoomBean attic = new RoomBean();
        // A fresh id keeps this room distinct from any other room in the shared Cloud.
        attic.setRoomId(Cloud.INSTANCE.newId());
        attic.setName("Attic");
        home.getRooms().add(attic);
        GroupBean group = new GroupBean();
        group.setId(7702);
        group.setName("Attic lights");
        group.getDevIds().add("moreBulb2");
        home.getGroupList().add(group);
        Activity page = openMore("moreBulb2", 7702, 3, "Attic lights");

        TextBean positionRow = new TextBean();
        positionRow.setId(R.id.action_group_position);
        // mPresenter is declared on DevPanelMoreActivity and read off the group page, so this
        // relies on the group page being a subclass of it; the click goes to the presenter without
        // finding the row on screen.
        Field presenter = DevPanelMoreActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        ((GroupPanelMorePresenter) presenter.get(page)).onItemClick(positionRow);
        // peek leaves the started intent queued, so the getNextStartedActivity below still returns
        // it.
        assertEquals(1006, shadowOf(page).peekNextStartedActivityForResult().requestCode);
        ConfigPositionActivity position = (ConfigPositionActivity) start(shadowOf(page).getNextStartedActivity());
        // Position 0, then the right-hand confirm; afterwards Attic, the room added above, is
        // expected to hold group 7702.
        position.updateData(0);
        position.findViewById(com.tuya.device.base.info.R.id.tv_right_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7702, attic.getGroupList().get(0).getId());
    }

    @Test
    public void homesMainsGatewayEntranceListsItsLeadingGateways() {
        HomeBean home = currentHome("gateway home");
        for (String id : new String[]{"electGw1", "electGw2", "plainGw3"}) {
            DeviceBean gateway = device(home, id, "Gateway " + id);
            gateway.setCommunicationId(id);
            // A mutable map with supportElection true for the two "elect" gateways and false for
            // the one whose id starts with "plain".
            gateway.setMeta(new HashMap<>(Collections.singletonMap("supportElection", !id.startsWith("plain"))));
        }
        FamilyHomeActivity homePage = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        // Runs three seconds of main-looper time so the home page finishes loading before its
        // gateway icon is clicked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        homePage.findViewById(com.tuya.smart.home.service.R.id.iv_menu_gateway).performClick();
        Activity page = start(shadowOf(homePage).getNextStartedActivity());

        assertTrue(page instanceof ElectionGatewayActivity);
        assertTrue(row(page, "Gateway electGw1") != null);
        assertTrue(row(page, "Gateway electGw2") != null);
        // Only gateways marked for election are listed: the plain one has no row.
        assertNull(row(page, "Gateway plainGw3"));
    }

    /** The admin of the current home (its creator) may edit and share a device from its menu. */
    @Test
    public void anAdminsDeviceMenuOffersEditingAndSharing() {
        device(currentHome("admin home"), "adminLamp1", "Desk lamp");

        List<MenuBean> menu = new PanelMoreModel(panel).getMenuBeanList(panel, "adminLamp1",
                PanelMoreModel.TYPE_MENU_DEV_UNSUPPORT_GROUP, "Desk lamp", "");

        // Targets are menu ids as strings; the first row is rename with click "1", and share
        // appears somewhere in the list.
        assertEquals(String.valueOf(R.id.action_rename), menu.get(0).getData().getTarget());
        assertEquals("1", menu.get(0).getData().getClick());
        List<String> targets = new ArrayList<>();
        for (MenuBean row : menu) {
            targets.add(row.getData().getTarget());
        }
        assertTrue(targets.contains(String.valueOf(R.id.action_share)));
    }

    /** A presenter class registered for the settings page is what loadPanelPresenter builds. */
    @Test
    public void aRegisteredPresenterIsBuiltForTheSettingsPage() {
        // After registration, loadPanelPresenter builds that class and takes its device id from
        // the intent's extra_panel_dev_id.
        PanelMoreRegister.registerPresenter(PanelMorePresenter.class);

        PanelMorePresenter presenter = PanelMoreRegister.loadPanelPresenter(panel,
                new Intent().putExtra("extra_panel_dev_id", "registeredLamp1"), null);

        assertEquals("registeredLamp1", presenter.getDevId());
    }

    /** A device the SDK's pairing puts on the phone's Wi-Fi network, into a new current home of a new user. */
    private static DeviceBean pairedOnThePhonesNetwork(String uid) {
        // Signs in a new user; callers reset Cloud.INSTANCE.current to null when done.
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", uid, "pw", false);
        HomeBean home = currentHome(uid + " home");
        // A token made for the new home ties the paired device to it; the listener's callbacks are
        // ignored, and the result is read from the home's device list.
        TyActivatorDeviceCoreKit.INSTANCE.getActivatorInstance().newMultiActivator(new ActivatorBuilder().setSsid("home-wifi").setTimeOut(100)
                .setToken(ActivatorCloud.INSTANCE.createToken(home.getHomeId())).setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                })).start();
        // Three seconds of main-looper time for the 100-unit timeout and the pairing to finish;
        // get(0) throws if no device joined the home.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return home.getDeviceList().get(0);
    }

    /** Taps the settings page's row that shows text; the page it opens, of the class page. */
    private static Activity tap(Activity more, String text, Class<?> page) {
        View row = row(more, text);
        // The text view itself may not be clickable; the loop climbs parents until one has a click
        // listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent started = shadowOf(more).getNextStartedActivity();
        // Intents for other pages started by the click are skipped; if none is for page, started
        // ends null and start throws.
        while (started != null && !started.getComponent().getClassName().equals(page.getName())) {
            started = shadowOf(more).getNextStartedActivity();
        }
        return start(started);
    }

    /** A device just paired on the phone's network: its information shows its id, signal, MAC and time zone. */
    @Test
    public void deviceInformationRowShowsTheDevicesIdAddressAndTimeZone() {
        DeviceBean plug = pairedOnThePhonesNetwork("more-info-user");
        Activity more = openMore(plug.getDevId(), -1, 1, plug.getName());
        Activity info = tap(more, more.getString(R.string.ty_equipment_information), DevInfoActivity.class);

        assertEquals(DevInfoActivity.class, info.getClass());
        ListAdapter rows = ((ListView) info.findViewById(R.id.lv_dev_info)).getAdapter();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            values.add(((IMenuBean) rows.getItem(i)).getSubTitle());
        }
        assertTrue(plug.getMac().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        // The subtitles must be exactly these four in order: the id, the signal with "dBm"
        // appended (e.g. -50 becomes "-50dBm"), the MAC as six lower-case hex pairs and the
        // default time-zone id.
        assertEquals(Arrays.asList(plug.getDevId(), DeviceCloud.wifiSignal(plug.getDevId()) + "dBm", plug.getMac(), TimeZone.getDefault().getID()), values);
        Cloud.INSTANCE.current = null;
    }

    /**
     * A device just paired on the phone's network offers the network check, which finds it there
     * (the device connection step passes and leaves the list) with a normal signal; whether the
     * cloud step passes depends on this host's ping.
     */
    @Test
    public void networkCheckRowFindsADeviceJustPairedOnThePhonesNetwork() throws InterruptedException {
        DeviceBean plug = pairedOnThePhonesNetwork("more-netcheck-user");
        // The cloud step is pointed at localhost.
        Cloud.INSTANCE.current.user.getDomain().setMobileApiUrl("http://localhost");
        Activity more = openMore(plug.getDevId(), -1, 1, plug.getName());
        Activity check = tap(more, more.getString(R.string.ty_device_network_check_immediately), NetworkCheckActivity.class);
        // Polls up to 600 times at 100 ms, about a minute, until the check-again button is
        // enabled, which marks the end of the check.
        for (int i = 0; i < 600 && !check.findViewById(R.id.btn_check_again).isEnabled(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        NetworkCheckBean first = (NetworkCheckBean) ((ListView) check.findViewById(R.id.lv_network_check)).getAdapter().getItem(0);
        assertNotEquals(check.getString(R.string.ty_device_network_detect_pre_1), first.getCheckName());
        // The first row left is the signal step; its result may be the normal-signal text or the
        // signal value itself as a string.
        assertTrue(Arrays.asList(check.getString(R.string.ty_dndr_signal_normal), String.valueOf(DeviceCloud.wifiSignal(plug.getDevId())))
                .contains(first.getResultCheckName()));
        Cloud.INSTANCE.current = null;
    }

    /** A socket of the stand-in catalogue (added as a virtual device): "Add to home screen" pins a shortcut named after it. */
    @Test
    public void addToHomeScreenPinsTheDevicesShortcut() throws Exception {
        EternModule module = UniRuntime.createModule(panel);
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject login = new JSONObject();
        login.put("uid", "ottilie");
        login.put("passwd", "pw");
        module.tuyaLogin(login, callback);
        // The home id comes from the login answer; loading the home's detail before adding the
        // device is needed for the virtual device to be added to it.
        long homeId = callback.await(1000).getLongValue("homeId");
        JSONObject detail = new JSONObject();
        detail.put("homeId", homeId);
        module.tuyaHomeDetail(detail, callback);
        callback.await(1000);
        UrlRouter.execute(UrlRouter.makeBuilder(RuntimeEnvironment.getApplication(), "scan_add_virtual_device").putString("productId", "socket-wifi"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The device added from the product catalogue is the first of the home's devices.
        DeviceBean socket = TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getDeviceList().get(0);
        Activity more = openMore(socket.getDevId(), -1, 1, socket.getName());

        View row = row(more, more.getString(R.string.panel_add_shortcut));
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        ShortcutManager shortcuts = more.getSystemService(ShortcutManager.class);
        // Pinning completes off the click; polls up to 250 times at 20 ms.
        for (int i = 0; i < 250 && shortcuts.getPinnedShortcuts().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(socket.getName(), shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());

        // the launcher starts the pinned intent: the socket's home is made current again and its panel opens
        Intent pinned = shortcuts.getPinnedShortcuts().get(0).getIntent();
        // Another home is made current first, so the assertion below shows that launching the
        // shortcut restores the socket's home.
        currentHome("shortcut other home");
        Activity launched = launch(pinned);
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        assertEquals(homeId, family.getCurrentHomeId());
        Intent panelIntent = shadowOf(launched).getNextStartedActivity();
        assertEquals(TYRCTSmartPanelActivity.class.getName(), panelIntent.getComponent().getClassName());
        assertEquals(socket.getDevId(), panelIntent.getStringExtra("devId"));

        // the device removed on its settings page, its shortcut opens no panel and tells so
        row(more, more.getString(R.string.cancel_connect)).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        launched = launch(pinned);
        // With the device gone the launch starts no panel and shows the no-device toast instead.
        assertNull(shadowOf(launched).getNextStartedActivity());
        assertEquals(more.getString(R.string.no_device_found), ShadowToast.getTextOfLatestToast());
    }

    /** What a launcher does with a shortcut's intent: the activity its component names (an alias's target) starts. */
    private static Activity launch(Intent intent) throws Exception {
        // A shortcut's component may name an activity alias; targetActivity then names the class
        // to build, otherwise the component's own class is used.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        Class<? extends Activity> page = Class.forName(info.targetActivity != null ? info.targetActivity : info.name).asSubclass(Activity.class);
        // Clears the application's queue of started intents before the launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        // Ten rounds of a 10 ms sleep and a main-looper idle give the launched page time for its
        // background work and posted steps before the caller reads what it started.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }
}
