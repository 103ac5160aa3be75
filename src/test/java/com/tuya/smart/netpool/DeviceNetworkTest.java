/*
 * Drives a device's network pages end to end under Robolectric. The device helper sets up a
 * signed-in user, a current home and one device on a given Wi-Fi network. Tests open each page by
 * taking the intent the previous page started and building the activity from it. Dialogs are taken
 * as the latest one shown, then filled or confirmed, and each click is followed by idling the main
 * looper so posted work finishes before the check. Results are read both from the pages' views and
 * from TuyaHomeSdk and ActivatorCloud.
 */
package com.tuya.smart.netpool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.standin.ActivatorCloud;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.netpool.activity.DeviceNetInfoActivity;
import com.tuya.smart.netpool.activity.DeviceNetListActivity;
import com.tuya.smart.netpool.activity.StandbyNetActivity;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A device's network page, from its settings page's network row: its backup networks and switching. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DeviceNetworkTest {
    /**
     * A fresh PandoraEntry is built for every test, since JUnit creates a new instance per test;
     * routed pages are started from it.
     */
    private final Activity panel = Robolectric.buildActivity(PandoraEntry.class).setup().get();

    private static void device(String devId, String ssid, boolean online) {
        // Registers a separate user per device id and makes it current, so each test gets its own
        // account and home. The home is then made the current family through AbsFamilyService.
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "user-" + devId, "pw", false);
        HomeBean home = Cloud.INSTANCE.createHome("net home " + devId);
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(home.getHomeId(), home.getName());
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName(devId);
        device.setIsOnline(online);
        device.setCloudOnline(online);
        device.setLocalKey("key-" + devId);
        device.setDevAttribute(1 << 12);
        ProductBean product = new ProductBean();
        product.setId("pid-" + devId);
        product.setCategory("cz");
        device.setProductBean(product);
        Cloud.INSTANCE.addDevice(home.getHomeId(), device);
        // Puts the device on the ssid network, which the pages then report as its current Wi-Fi.
        ActivatorCloud.INSTANCE.joinNetwork(devId, ssid);
    }

    private static <T extends Activity> T open(Activity from, Class<T> page) {
        // getNextStartedActivity consumes the intent, so repeated opens take started pages in
        // order. The assert fails if the next one is not the expected page.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        // Idling after setup lets any work the page posted during its lifecycle run before the
        // caller reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TextView row(View view, String text) {
        // Depth-first search in child order that returns the first TextView whose text matches, or
        // null when none does. contentEquals compares against the CharSequence itself, so styled
        // text still matches its plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view itself or the closest of its parents that takes clicks. */
    private static View clickable(View view) {
        // Climbs one parent at a time, so the caller must pass a view that has a clickable
        // ancestor.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void confirm(String message) {
        // Asserts the latest dialog shows the message text before pressing its confirm button,
        // whose id comes from the uispecs resources.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(row(dialog.getWindow().getDecorView(), message));
        dialog.findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typeNetwork(String ssid, String pwd) {
        // Works on whichever dialog is latest, so the caller must have opened the network input
        // dialog first, normally with the add button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_net_pool_ssid)).setText(ssid);
        ((EditText) dialog.findViewById(R.id.et_net_pool_pwd)).setText(pwd);
        dialog.findViewById(R.id.btn_net_pool_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsNetworkRowOpensTheDevicesNetwork() {
        // The device starts online on Kitchen, the SSID the network page must then show as its
        // Wi-Fi.
        device("netPlug1", "Kitchen", true);
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        bundle.putInt("extra_panel_more_type", 1);
        bundle.putString("extra_panel_dev_id", "netPlug1");
        bundle.putString("extra_panel_name", "netPlug1");
        bundle.putLong("extra_panel_group_id", -1);
        // Sent as panelAction, this bundle makes the router start DevPanelMoreActivity for
        // netPlug1; that intent is then built into the settings page.
        UrlRouter.execute(UrlRouter.makeBuilder(panel, "panelAction", bundle));
        Intent intent = shadowOf(panel).getNextStartedActivity();
        Activity more = Robolectric.buildActivity(com.tuya.smart.panel.base.activity.DevPanelMoreActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The network row is found by its label text, and its nearest ancestor with a click
        // listener receives the click.
        clickable(row(more.findViewById(android.R.id.content), more.getString(R.string.ty_net_pool_set_device_net))).performClick();
        Activity page = open(more, DeviceNetInfoActivity.class);

        assertEquals(page.getString(R.string.ty_net_pool_wifi), ((TextView) page.findViewById(R.id.tv_net_pool_type)).getText().toString());
        assertEquals("Kitchen", ((TextView) page.findViewById(R.id.tv_net_pool_ssid)).getText().toString());
    }

    /** A backup network is added and saved to the device, which then moves to it from the switch page. */
    @Test
    public void aSavedBackupNetworkIsOneTheDeviceMovesTo() {
        device("netPlug2", "Hall", true);
        // Here the network page is opened directly through the DeviceNetInfo route with the device
        // id.
        UrlRouter.execute(UrlRouter.makeBuilder(panel, "DeviceNetInfo").putString("devId", "netPlug2"));
        Activity info = open(panel, DeviceNetInfoActivity.class);

        info.findViewById(R.id.tv_net_pool_standby).performClick();
        Activity standby = open(info, StandbyNetActivity.class);
        standby.findViewById(R.id.btn_net_pool_add).performClick();
        typeNetwork("Garden", "pw-garden");
        ListView rows = standby.findViewById(R.id.lv_net_pool_standby);
        // Two rows after adding only Garden, so the list holds one row besides the backups.
        assertEquals(2, rows.getAdapter().getCount());
        // This button saves the list. After the upload tip is confirmed, the page finishes.
        standby.findViewById(R.id.tv_right_color).performClick();
        confirm(standby.getString(R.string.ty_net_pool_upload_tip));
        assertTrue(standby.isFinishing());

        List<String> saved = new ArrayList<>();
        // Reads the saved list back from the device's backup manager; only Garden should be
        // stored.
        TuyaHomeSdk.getWifiBackupManager("netPlug2").getBackupWifiList(new ITuyaDataCallback<BackupWifiListInfo>() {
            @Override
            public void onSuccess(BackupWifiListInfo result) {
                result.backupList.forEach(bean -> saved.add(bean.ssid));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // Idled so the backup list callback has run before saved is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Garden]", saved.toString());

        info.findViewById(R.id.tv_net_pool_switch).performClick();
        Activity list = open(info, DeviceNetListActivity.class);
        ListView backups = list.findViewById(R.id.lv_net_pool_backup);
        assertEquals("Garden", backups.getAdapter().getItem(0));
        // Clicking the first backup moves the device. ActivatorCloud then reports it on Garden,
        // and the page's current-network text names Garden.
        backups.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Garden", ActivatorCloud.INSTANCE.networkOf("netPlug2"));
        assertEquals(list.getString(R.string.ty_net_pool_device_current_net, "Garden"),
                ((TextView) list.findViewById(R.id.tv_net_pool_device_net)).getText().toString());
    }

    /** A device that can't be reached: its network page says so and closes once that is confirmed. */
    @Test
    public void anUnreachableDevicesNetworkPageCloses() {
        // Created offline, so opening the network page shows the offline dialog straight away.
        device("netPlug3", "Attic", false);
        UrlRouter.execute(UrlRouter.makeBuilder(panel, "DeviceNetInfo").putString("devId", "netPlug3"));
        Activity info = open(panel, DeviceNetInfoActivity.class);

        confirm(info.getString(R.string.ty_net_pool_device_offline));
        assertTrue(info.isFinishing());
    }

    /** A backup network already listed is refused, and so is one past the device's limit of three. */
    @Test
    public void backupNetworksAreNotRepeatedNorPastTheLimit() {
        device("netPlug4", "Porch", true);
        UrlRouter.execute(UrlRouter.makeBuilder(panel, "DeviceNetInfo").putString("devId", "netPlug4"));
        Activity info = open(panel, DeviceNetInfoActivity.class);
        info.findViewById(R.id.tv_net_pool_standby).performClick();
        Activity standby = open(info, StandbyNetActivity.class);
        ListView rows = standby.findViewById(R.id.lv_net_pool_standby);

        // Each accepted entry adds one row: Barn takes the count from 1 to 2, Barn with another
        // password to 3 and Loft to 4.
        standby.findViewById(R.id.btn_net_pool_add).performClick();
        typeNetwork("Barn", "pw-barn");
        standby.findViewById(R.id.btn_net_pool_add).performClick();
        // Same SSID and password as a listed entry, so it is refused with a toast and no row is
        // added.
        typeNetwork("Barn", "pw-barn");
        assertEquals(standby.getString(R.string.ty_net_pool_add_wifi_equal_to_standby_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows.getAdapter().getCount());

        // No add press here, because the refused entry's dialog is still the latest one. Typing
        // into it again retries with a new password, which is accepted.
        typeNetwork("Barn", "other-pw");
        standby.findViewById(R.id.btn_net_pool_add).performClick();
        typeNetwork("Loft", "pw-loft");
        assertEquals(4, rows.getAdapter().getCount());
        // With three backups listed, add only shows the limit toast. The latest dialog staying the
        // same shows that no new input dialog opened.
        Dialog last = ShadowDialog.getLatestDialog();
        standby.findViewById(R.id.btn_net_pool_add).performClick();
        assertEquals(standby.getString(R.string.ty_net_pool_standby_upper_limit_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(last, ShadowDialog.getLatestDialog());
    }
}
