/*
 * Checks that a Wi-Fi change for a device asks for the password of the network the phone is joined
 * to. The shadow WifiManager is given an SSID and the change operation is started from a host
 * page. The test then fills in and confirms the InputWifiActivity it launched, and expects the
 * callback to receive that SSID and the typed password.
 */
package com.tuya.smart.activator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.tuya.smart.activator.config.api.TuyaDeviceActivatorManager;
import com.tuya.smart.activator.ui.kit.activity.InputWifiActivity;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.tuya.smart.sdk.TuyaSdk;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivatorWifiOperateTest {

    @Test
    public void aWifiChangeAsksThePasswordOfTheJoinedNetwork() {
        Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        // The WifiManager comes from the SDK's application, so the shadowed connection info is
        // what the operation reads as the joined network.
        WifiManager wifi = (WifiManager) TuyaSdk.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home-wifi");
        shadowOf(wifi).setConnectionInfo(info);

        final String[] answer = new String[2];
        // The callback stores ssid and password in a two-slot array, since a lambda can only
        // capture effectively final locals.
        TuyaDeviceActivatorManager.getWifiOperateManager().startWifiChangeOperate(page, "dev1", (ssid, password) -> {
            answer[0] = ssid;
            answer[1] = password;
        });
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(InputWifiActivity.class.getName(), started.getComponent().getClassName());

        InputWifiActivity input = Robolectric.buildActivity(InputWifiActivity.class, started).setup().get();
        ((EditText) input.findViewById(com.tuya.smart.activator.ui.kit.R.id.et_input_wifi_password)).setText("secret");
        // The callback is asserted right after the click, with no looper run, so confirming
        // delivers the answer synchronously.
        input.findViewById(com.tuya.smart.activator.ui.kit.R.id.tv_input_wifi_confirm).performClick();

        assertEquals("home-wifi", answer[0]);
        assertEquals("secret", answer[1]);
        assertNotNull(TuyaDeviceActivatorManager.getDiscoverManager().getAutoScanFragment());
    }
}
