/*
 * Process-wide singleton that runs a timed Bluetooth search for single devices and gathers what it
 * finds. startBleWifScan first clears the cache, then checks Bluetooth support, whether Bluetooth
 * is on and the fine-location permission; it only starts the search when all three pass. The
 * built-in callback adds each newly found device to scanList, keyed on its unique id in
 * scanCacheMap. Callers read the results through getScanList and isHasScanned. stopBlueScan stops
 * only a search this class started.
 */
package com.tuya.smart.activator.ui.body.manager;

import android.Manifest;

import com.tuya.smart.activator.core.api.TyActivatorScanDeviceManager;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanFailureBean;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanKey;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.inter.TyActivatorScanCallback;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.utils.BluetoothUtils;
import com.tuya.smart.activator.ui.kit.utils.PermissionUtil;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TyBlueScanManager {

    private TyActivatorScanKey scanKey;
    private boolean isBlueStarting;
    /**
     * Search timeout in milliseconds: 2 × 60 × 1000 = 120000, which is two minutes.
     */
    private static final Long BLUE_SCAN_TIMEOUT = 2 * 60 * 1000L;

    /**
     * Holder idiom: the JVM builds the instance lazily and only once, on the first getInstance
     * call.
     */
    private static class SingletonClassInstance {
        private static final TyBlueScanManager instance = new TyBlueScanManager();
    }

    private TyBlueScanManager() {

    }
    /**
     * Default callback and the only code here that fills the cache; a scan started with a
     * caller-supplied callback leaves scanList empty.
     */
    private TyActivatorScanCallback callback = new TyActivatorScanCallback() {

        @Override
        public void deviceFound(TyActivatorScanDeviceBean result) {
            // Skips a uniqueId already recorded, so repeated advertisements of one device add one
            // entry.
            if (scanCacheMap.containsKey(result.getUniqueId())) {
                return;
            }

            // Keeps only devices whose supported modes include neither SINGLE_BLE nor ZIGBEE_SUB;
            // for example, a device listing only SINGLE_BLE is dropped.
            if (!result.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.SINGLE_BLE) &&
                    !result.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.ZIGBEE_SUB)) {

                if (!scanCacheMap.containsKey(result.getUniqueId())) {
                    scanCacheMap.put(result.getUniqueId(), result.getUniqueId());
                    scanList.add(result);
                }
            }
        }

        @Override
        public void deviceUpdate(TyActivatorScanDeviceBean result) {
        }

        @Override
        public void scanFailure(TyActivatorScanFailureBean result) {

        }

        @Override
        public void scanFinish() {

        }

    };

    /**
     * Set of seen uniqueIds (key and value are the same id), kept in step with scanList by
     * clearCache.
     */
    private Map<String, String> scanCacheMap = new HashMap<>();
    private List<TyActivatorScanDeviceBean> scanList = new ArrayList<>();

    public static TyBlueScanManager getInstance() {
        return TyBlueScanManager.SingletonClassInstance.instance;
    }

    /**
     * Returns the live list, not a copy, so it changes as the search finds devices.
     */
    public List<TyActivatorScanDeviceBean> getScanList() {
        return scanList;
    }

    public boolean isHasScanned() {
        return !scanList.isEmpty();
    }

    public void startBleWifScan() {
        startBleWifScan(callback);
    }

    public void startBleWifScan(TyActivatorScanCallback callback) {
        // Runs before the checks, so a refused start still empties earlier results.
        clearCache();
        if (!ActivatorContext.INSTANCE.isSupportBluetooth() || !BluetoothUtils.isBluetoothEnabled() || !PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, TuyaSdk.getApplication())) {
            return;
        }

        // Set only after every check passes, so stopBlueScan does nothing for a search that never
        // started.
        isBlueStarting = true;

        List<ScanType> scanTypes = new ArrayList<>();
        scanTypes.add(ScanType.SINGLE);
        // The returned key identifies this search and is needed to stop it later.
        scanKey =  TyActivatorScanDeviceManager.INSTANCE.startBlueToothDeviceSearch(BLUE_SCAN_TIMEOUT, scanTypes, callback);
    }

    public void stopBlueScan() {
        if (isBlueStarting) {
            isBlueStarting = false;
            TyActivatorScanDeviceManager.INSTANCE.stopScan(scanKey);
        }
    }

    private synchronized void clearCache() {
        scanCacheMap.clear();
        scanList.clear();
    }
}
