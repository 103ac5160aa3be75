/*
 * Picks the firmware checker for a device from the type flags of its entry in the plugin's device
 * cache. Callers get a fresh checker on each call from one shared manager, or null when the device
 * is not cached.
 */
package com.tuya.smart.panel.newota.check;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;

public class OtaCheckManager {
    /**
     * Holder idiom: class initialization creates the single instance on the first getInstance
     * call, and the JVM makes that thread-safe.
     */
    private static final class Singleton {
        private static final OtaCheckManager instance = new OtaCheckManager();
    }

    public static OtaCheckManager getInstance() {
        return Singleton.instance;
    }

    public static final String TAG = OtaCheckManager.class.getSimpleName();

    public IOtaChecker obtainOtaChecker(String deviceId) {
        DeviceBean deviceBean = getDeviceBean(deviceId);
        if (deviceBean == null) {
            return null;
        }

        IOtaChecker otaChecker = null;
        // Order matters: a single-BLE device gets the BLE checker even if a mesh flag is also set,
        // and anything neither BLE nor mesh falls back to the Wi-Fi checker.
        if (deviceBean.isSingleBle()) {
            L.i(TAG, "Single ble upgrade checker.");
            otaChecker = new BleOtaChecker();
        } else if (deviceBean.isSigMesh() || deviceBean.isBlueMesh()) {
            L.i(TAG, "Mesh upgrade checker.");
            otaChecker = new MeshOtaChecker();
        } else {
            L.i(TAG, "Wifi upgrade checker.");
            otaChecker = new WifiOtaChecker();
        }

        return otaChecker;
    }

    private OtaCheckManager() {}

    private DeviceBean getDeviceBean(String deviceId) {
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin == null) {
            return null;
        }

        return iTuyaDevicePlugin.getDevListCacheManager().getDev(deviceId);
    }
}
