/*
 * Tests the BLE firmware upgrade check. bleDevice registers a current user and adds a device at
 * version 1.0 to that user's home. The test may then offer newer firmware for the product through
 * DeviceCloud, and runs upgradeCheck on the presenter that BleOtaService gives for the device.
 * Each check must open BLEOTAActivity, which shows the offered version with an upgrade button, or
 * only the version the device runs.
 */
package com.tuya.smart.bleota;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bleota.activity.BLEOTAActivity;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.DeviceCloud;
import com.tuya.smart.ota.api.BleOtaService;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BleOtaTest {

    private static void bleDevice(String devId, String productId) {
        // Each device gets its own user, whose login name is made from the devId, so the two tests
        // do not share a home.
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", devId + "@test", "pw", true);
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setProductId(productId);
        device.setVerSw("1.0");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.current.homeId, device);
    }

    private static IFirmwareUpgrade upgradeOf(Activity host, String devId) {
        BleOtaService service = MicroServiceManager.getInstance().findServiceByInterface(BleOtaService.class.getName());
        // The presenter is cast to IFirmwareUpgrade so the test can call upgradeCheck on it.
        return (IFirmwareUpgrade) service.getFirmwareUpgradeBlePresenter(host, devId);
    }

    /** The upgrade page the host opened, if any; other screens started meanwhile are skipped. */
    private static Intent openedUpgradePage(Activity host) {
        Intent next;
        // Drains the host's started intents in order and returns the first BLEOTAActivity one; it
        // returns null if the queue empties without one.
        while ((next = shadowOf(host).getNextStartedActivity()) != null) {
            if (BLEOTAActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aManualCheckOpensTheUpgradePageWhichOffersTheNewFirmware() {
        bleDevice("ble-ota-1", "p-ble-ota");
        // Offers version 1.1 for product "p-ble-ota", newer than the device's 1.0.
        DeviceCloud.offer("p-ble-ota", 0, "1.1", "steadier link", 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        upgradeOf(host, "ble-ota-1").upgradeCheck();
        // The check finishes through posted main-looper tasks, so the looper is drained before the
        // started intents are read.
        ShadowLooper.idleMainLooper();

        Intent opened = openedUpgradePage(host);
        assertEquals("ble-ota-1", opened.getStringExtra(BleOtaModuleRouter.DEVICE_ID));
        BLEOTAActivity page = Robolectric.buildActivity(BLEOTAActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ble_ota_operation).getVisibility());
        // The subtitle ends with the offered version, "V1.1", and the operation view is shown so
        // the upgrade can be started.
        assertTrue(((TextView) page.findViewById(R.id.ble_ota_sub_title)).getText().toString().endsWith("V1.1"));
    }

    @Test
    public void aCheckFindingNothingNewOpensThePageWithTheVersionItRunsAndNoUpgrade() {
        // No firmware is offered for "p-ble-none", so the check finds nothing newer.
        bleDevice("ble-ota-2", "p-ble-none");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        upgradeOf(host, "ble-ota-2").upgradeCheck();
        ShadowLooper.idleMainLooper();

        BLEOTAActivity page = Robolectric.buildActivity(BLEOTAActivity.class, openedUpgradePage(host)).setup().get();
        ShadowLooper.idleMainLooper();
        // With nothing new, the title stays the check-update text, the tip shows the running
        // "V1.0" and the upgrade operation is hidden.
        assertEquals(page.getString(R.string.check_firmware_update), page.getTitle().toString());
        assertTrue(((TextView) page.findViewById(R.id.ble_ota_tip)).getText().toString().contains("V1.0"));
        assertEquals(View.GONE, page.findViewById(R.id.ble_ota_operation).getVisibility());
    }
}
