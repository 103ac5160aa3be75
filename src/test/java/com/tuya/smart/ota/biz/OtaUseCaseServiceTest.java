/*
 * Runs the OTA use cases from OtaUseCaseManager against devices and firmware offers set up in
 * Cloud and DeviceCloud. Answers from the asynchronous calls are collected into lists in arrival
 * order and read after the main looper is idled. The BLE download test serves firmware from a
 * local socket and polls until the listener answers.
 */
package com.tuya.smart.ota.biz;

import com.syteno.stencil.utils.StorageUtil;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.DeviceCloud;
import com.tuya.smart.panel.ota.OtaUseCaseManager;
import com.tuya.smart.panel.ota.api.IWifiOtaUseCase;
import com.tuya.smart.panel.ota.bean.OTAProgressBean;
import com.tuya.smart.panel.ota.listener.OnFirmwareDownloadListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtaUseCaseServiceTest {

    private static DeviceBean device(String devId, String productId, String version) {
        // Each device gets its own registered user, and the device goes into that user's home, so
        // devices from different tests stay apart.
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", devId + "@test", "pw", true);
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName("plug");
        device.setProductId(productId);
        device.setVerSw(version);
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.current.homeId, device);
        return device;
    }

    /**
     * Successes add the result and failures add the error code to the same list, so a test tells
     * them apart by index and type.
     */
    private static <T> ITuyaDataCallback<T> into(List<Object> results) {
        return new ITuyaDataCallback<T>() {
            @Override
            public void onSuccess(T result) {
                results.add(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                results.add(errorCode);
            }
        };
    }

    @Test
    public void wifiUpgradeInstallsTheOfferedFirmware() {
        DeviceBean device = device("ota1", "p-ota", "1.0.0");
        // Offers 1.2.0 for product p-ota, newer than the device's 1.0.0.
        DeviceCloud.offer("p-ota", 0, "1.2.0", "faster", 0);
        IWifiOtaUseCase ota = OtaUseCaseManager.getInstance().getWifiOtaUseCase("ota1");
        List<Object> results = new ArrayList<>();
        List<String> statuses = new ArrayList<>();
        // Each status change is recorded as status:data, building the sequence checked after
        // startUpgrade.
        ota.setOtaStatusListener((status, type, devId, data) -> statuses.add(status + ":" + data));

        ota.getUpgradeInfo(into(results));
        ShadowLooper.idleMainLooper();
        UpgradeInfoBean offered = ((List<UpgradeInfoBean>) results.get(0)).get(0);
        // An offered newer firmware reads as status 1 here; after the upgrade, the same query
        // gives 0.
        assertEquals(1, offered.getUpgradeStatus());
        assertEquals("1.0.0", offered.getCurrentVersion());

        ota.startUpgrade();
        ShadowLooper.idleMainLooper();
        // Two progress reports, at 50 and 100, with status 1, then status 3 with no data. The
        // device object itself then carries the offered version.
        assertEquals(Arrays.asList("1:50", "1:100", "3:null"), statuses);
        assertEquals("1.2.0", device.getVerSw());

        // Both queries are made before idling, and indexes 1 and 2 expect the answers in call
        // order.
        ota.getUpgradeInfo(into(results));
        ota.queryUpgradeProgress(0, into(results));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((List<UpgradeInfoBean>) results.get(1)).get(0).getUpgradeStatus());
        assertEquals(0, ((OTAProgressBean) results.get(2)).getUpgradeStatus());
    }

    @Test
    public void bleUpgradeInfoComesFromTheCloudAndUnknownDevicesFail() {
        device("ble1", "p-ble", "2.0");
        // The last offer argument comes back as the BLE upgrade type, 2 in the assertion below.
        DeviceCloud.offer("p-ble", 0, "2.1", "ble fix", 2);
        List<Object> results = new ArrayList<>();
        OtaUseCaseManager.getInstance().getBleOtaUseCase("ble1").getBleUpgradeInfo(into(results));
        // An id with no device fails with DeviceCloud.CODE_DEVICE_NOT_EXIST, which reaches the
        // list through onError as the second result.
        OtaUseCaseManager.getInstance().getBleOtaUseCase("nobody").getBleUpgradeInfo(into(results));
        ShadowLooper.idleMainLooper();
        BLEUpgradeBean ble = ((List<BLEUpgradeBean>) results.get(0)).get(0);
        assertEquals(1, ble.getUpgradeStatus());
        assertEquals(2, ble.getUpgradeType());
        assertEquals(DeviceCloud.CODE_DEVICE_NOT_EXIST, results.get(1));
    }

    @Test
    public void bleFirmwareSentWithoutALengthIsDownloaded() throws Exception {
        List<String> results = new ArrayList<>();
        // Port 0 binds any free loopback port, with a backlog of one; try-with-resources closes
        // the socket after the wait.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread cdn = new Thread(() -> {
                // A single read takes the request. The reply then uses chunked transfer with two
                // 4-byte chunks and a closing zero chunk, so no Content-Length is sent and the
                // body is firmware.
                try (Socket client = server.accept()) {
                    client.getInputStream().read(new byte[2048]);
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\nConnection: close\r\n\r\n"
                            + "4\r\nfirm\r\n4\r\nware\r\n0\r\n\r\n").getBytes());
                } catch (Exception closed) {
                }
            });
            // Daemon, so a server thread still blocked in accept does not keep the JVM running.
            cdn.setDaemon(true);
            cdn.start();
            // Registers 1000 blocks, all free and available, for the BLE cache directory, so a
            // StatFs reading of it shows space.
            ShadowStatFs.registerStats(StorageUtil.getTuyaDeletableCacheDirectory() + "BLE", 1000, 1000, 1000);
            OtaUseCaseManager.getInstance().getBleOtaUseCase("ble2").downloadFirmware(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getLocalPort() + "/ble2.bin", 8, new OnFirmwareDownloadListener() {
                        @Override
                        public void onDownloadFinish(String path) {
                            results.add(path);
                        }

                        @Override
                        public void onDownloadError(int errorCode, String errorMsg) {
                            results.add("error " + errorCode);
                        }

                        @Override
                        public void onDownloadProgress(int progress) {
                        }
                    });
            // Waits up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each round
            // so listener calls posted there run.
            for (int i = 0; i < 500 && results.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        }
        // Exactly one answer, the finish path. It ends in the URL's file name, and its file holds
        // the two chunks joined.
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).endsWith("ble2.bin"));
        assertEquals("firmware", new String(Files.readAllBytes(new File(results.get(0)).toPath())));
    }
}
