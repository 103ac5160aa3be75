/*
 * Robolectric tests for the code-scan presenter and for device discovery. ScanPresenter receives
 * decoded strings directly. Its IScanView records calls in scanCalls, so a test can see whether
 * the scan page would have closed or released the camera. Virtual-device codes are checked against
 * the current home's device list in Cloud. Discovery goes through the singleton behind
 * TyDeviceDiscoverManager.getInstance(), which is why that test always stops the scan in a finally
 * block.
 */
package com.tuya.smart.activator;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.activator.auto.ui.discover.presenter.TyDeviceDiscoverManager;
import com.tuya.smart.activator.config.api.IResponse;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorManager;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.scan.model.IScanView;
import com.tuya.smart.scan.presenter.ScanPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivatorScanTest {

    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    private final List<String> scanCalls = new ArrayList<>();
    /**
     * A record-only view: "finish" and "release" in scanCalls show that the presenter tried to
     * close the scan page or free the camera.
     */
    private final IScanView scanView = new IScanView() {
        @Override
        public void finishActivity() {
            scanCalls.add("finish");
        }

        @Override
        public void releaseCamera() {
            scanCalls.add("release");
        }
    };

    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A scanned virtual device's code, handed to the scan presenter, adds a device of that product
     * to the home; a product the cloud doesn't know adds none.
     */
    @Test
    public void aScannedVirtualDeviceJoinsTheHome() throws Exception {
        EternModule module = UniRuntime.createModule(page);
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject login = new JSONObject();
        login.put("uid", "virtual-code");
        login.put("passwd", "pw");
        module.tuyaLogin(login, callback);
        JSONObject home = new JSONObject();
        // Loads the detail of the logged-in user's home, the same home whose device list is read
        // below.
        home.put("homeId", callback.await(1000).getLongValue("homeId"));
        module.tuyaHomeDetail(home, callback);
        callback.await(1000);
        // The cloud knows no product "p-code", so this scan adds nothing.
        new ScanPresenter(page, scanView).dealDecodeMsg("syteNo--addVirtualDev?productId=p-code");
        runFor(100);
        // Fetched once and checked again after the second scan, so the size check works only
        // because the home's list is updated in place.
        List<DeviceBean> devices = Cloud.INSTANCE.homes.get(Cloud.INSTANCE.current.homeId).getDeviceList();
        assertTrue(devices.isEmpty());
        new ScanPresenter(page, scanView).dealDecodeMsg("syteNo--addVirtualDev?productId=strip-wifi");
        runFor(100);
        assertEquals(1, devices.size());
        // The added device carries the product's category, "pc".
        assertEquals("pc", devices.get(0).getProductBean().getCategory());
    }

    /** A code the cloud doesn't recognise shows the scan failure and leaves the scan page open. */
    @Test
    public void anUnknownCodeShowsTheScanFailure() {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "unknown-code@test", "pw", true);
        // Plain text matches no known code form.
        new ScanPresenter(page, scanView).dealDecodeMsg("just some text");
        runFor(100);
        Dialog failure = ShadowDialog.getLatestDialog();
        assertTrue(failure.isShowing());
        // Nothing was recorded, so the page stayed open with the camera held.
        assertEquals(0, scanCalls.size());
    }

    /**
     * Device discovery that can start no scan (Bluetooth off, no lightning device in the home)
     * holds nothing: once Bluetooth is on and allowed, the next discovery starts.
     */
    @Test
    public void aDiscoveryThatStartsNoScanLeavesTheNextOneFree() {
        TyDeviceDiscoverManager discover = TyDeviceDiscoverManager.getInstance();
        IResponse second = () -> { };
        try {
            // Bluetooth is off and location isn't granted, so neither call starts a scan.
            TuyaDeviceActivatorManager.getDiscoverManager().startScan(() -> { });
            TuyaDeviceActivatorManager.getDiscoverManager().startFilterQRTypeScan(() -> { });
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // With the permission granted and Bluetooth on, the next startScan can proceed.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            TuyaDeviceActivatorManager.getDiscoverManager().startScan(second);
            // Reads the private "response" field by reflection: it holds the callback of the scan
            // that actually started.
            assertSame(second, ReflectionHelpers.getField(discover, "response"));
        } finally {
            // Stops the singleton's scan whether or not the assertion passed, so no scan carries
            // over into later tests.
            discover.stopScan();
        }
    }
}
