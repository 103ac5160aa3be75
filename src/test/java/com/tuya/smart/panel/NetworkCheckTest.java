package com.tuya.smart.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.standin.ActivatorCloud;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.usecase.panelmore.bean.NetworkCheckBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckTest {

    /**
     * A device that is not on the phone's network, and no ping on this host: the check ends at the
     * first step. Checked again once it is, on a Wi-Fi network where the phone's signal is weak: its
     * signal step reports the weak signal the device took from the phone when it joined.
     */
    @Test
    public void settingsNetworkCheckRowFindsADeviceMissingFromTheLocalNetwork() throws InterruptedException {
        Activity panel = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "netcheck-user", "pw", false);
        Cloud.INSTANCE.current.user.getDomain().setMobileApiUrl("http://localhost");
        HomeBean home = Cloud.INSTANCE.createHome("netcheck home");
        DeviceBean plug = new DeviceBean();
        plug.setDevId("netCheckPlug1");
        plug.setName("Shed plug");
        Cloud.INSTANCE.addDevice(home.getHomeId(), plug);

        UrlRouter.execute(UrlRouter.makeBuilder(panel, "dev_network_check").putString("devId", "netCheckPlug1"));
        Intent started = shadowOf(panel).getNextStartedActivity();
        assertEquals(NetworkCheckActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(NetworkCheckActivity.class, started).setup().get();
        TextView state = page.findViewById(R.id.tv_network_check_state);
        for (int i = 0; i < 600 && !page.findViewById(R.id.btn_check_again).isEnabled(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(page.getString(R.string.panel_network_check_bad), state.getText().toString());
        ListAdapter rows = ((ListView) page.findViewById(R.id.lv_network_check)).getAdapter();
        assertEquals(1, rows.getCount());
        NetworkCheckBean row = (NetworkCheckBean) rows.getItem(0);
        assertEquals(page.getString(R.string.ty_device_network_detect_pre_1), row.getCheckName());
        assertEquals(page.getString(R.string.ty_dndr_network_error), row.getResultCheckName());
        assertTrue(row.isShowLeft());

        WifiInfo phoneWifi = ShadowWifiInfo.newInstance();
        shadowOf(phoneWifi).setSSID("shed wifi");
        shadowOf(phoneWifi).setRssi(-80);
        shadowOf((WifiManager) TuyaSdk.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(phoneWifi);
        ActivatorCloud.INSTANCE.joinNetwork("netCheckPlug1", "shed wifi");
        // no stand-in device answers on this machine's local network: the plug is put on it by hand
        plug.setIsLocalOnline(true);
        page.findViewById(R.id.btn_check_again).performClick();
        // the signal step's row; whether the cloud step that follows passes depends on the host's ping
        row = (NetworkCheckBean) rows.getItem(1);
        for (int i = 0; i < 600 && !(row.isFinishedCheck() && page.findViewById(R.id.btn_check_again).isEnabled()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(page.getString(R.string.ty_dndr_signal_error), row.getResultCheckName());
    }

    /** A device off the LAN when the check starts, then found there: the device connection step passes. */
    @Test
    public void aDeviceFoundOnTheLocalNetworkDuringTheCheckPassesItsConnectionStep() throws InterruptedException {
        Activity panel = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "netcheck-lan-user", "pw", false);
        Cloud.INSTANCE.current.user.getDomain().setMobileApiUrl("http://localhost");
        DeviceBean plug = new DeviceBean() {
            private boolean looked;

            /** Off the LAN when the check looks; the LAN discovery that follows finds it. */
            @Override
            public boolean getIsLocalOnline() {
                boolean found = looked;
                looked = true;
                return found;
            }
        };
        plug.setDevId("netCheckPlug2");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("lan home").getHomeId(), plug);

        UrlRouter.execute(UrlRouter.makeBuilder(panel, "dev_network_check").putString("devId", "netCheckPlug2"));
        Activity page = Robolectric.buildActivity(NetworkCheckActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 600 && !page.findViewById(R.id.btn_check_again).isEnabled(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        NetworkCheckBean first = (NetworkCheckBean) ((ListView) page.findViewById(R.id.lv_network_check)).getAdapter().getItem(0);
        assertNotEquals(page.getString(R.string.ty_device_network_detect_pre_1), first.getCheckName());
        Cloud.INSTANCE.current = null;
    }
}
