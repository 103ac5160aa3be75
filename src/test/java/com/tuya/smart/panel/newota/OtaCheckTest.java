package com.tuya.smart.panel.newota;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.DeviceCloud;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtaCheckTest {

    private static Activity wifiDeviceWithOffer(String devId, int upgradeType) {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", devId + "@test", "pw", true);
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setProductId("p-" + devId);
        device.setVerSw("1.0");
        device.setIsOnline(true);
        device.setCloudOnline(true);
        device.setOtaUpgradeModes(Collections.singletonList(0));
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.current.homeId, device);
        DeviceCloud.offer("p-" + devId, 0, "1.1", "quieter relay", upgradeType);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OTABaseCheckManager.autoCheck(host, devId);
        ShadowLooper.idleMainLooper();
        return host;
    }

    @Test
    public void panelCheckPromptsAnUpgradeAndConfirmingOpensTheUpgradePageThatOffersIt() {
        Activity host = wifiDeviceWithOffer("wifi-ota-1", 0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(R.id.tv_title)).getText().length() > 0);

        prompt.findViewById(R.id.tv_confirm).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(OTAUpdateActivity.class.getName(), started.getComponent().getClassName());
        OTAUpdateActivity page = Robolectric.buildActivity(OTAUpdateActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(com.tuya.ota.R.id.ble_ota_operation).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(com.tuya.ota.R.id.ble_ota_auto_upgrade).getVisibility());
        String shown = ((TextView) page.findViewById(com.tuya.ota.R.id.ble_ota_description)).getText().toString()
                + ((TextView) page.findViewById(com.tuya.ota.R.id.ble_ota_sub_title)).getText();
        assertTrue(shown, shown.contains("1.1") || shown.contains("quieter relay"));
    }

    @Test
    public void aDevicesRNPanelRunsTheFirmwareCheckWhenItOpens() {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "rn-ota@test", "pw", true);
        DeviceBean device = new DeviceBean();
        device.setDevId("rn-ota");
        device.setProductId("p-rn-ota");
        device.setVerSw("1.0");
        device.setCloudOnline(true);
        device.setOtaUpgradeModes(Collections.singletonList(0));
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.current.homeId, device);
        DeviceCloud.offer("p-rn-ota", 0, "2.0", "new curves", 0);
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();

        new com.tuya.smart.panel.base.presenter.RNDevicePanelPresenter(panel, "rn-ota");
        ShadowLooper.idleMainLooper();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tv_confirm).performClick();
        assertEquals(OTAUpdateActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingAForcedUpgradeClosesThePanel() {
        Activity host = wifiDeviceWithOffer("wifi-ota-2", 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(host.isFinishing());
    }
}
