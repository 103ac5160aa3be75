/*
 * Process-wide singleton that runs device discovery scans and caches the found devices by unique
 * id. startScan decides which kinds of scan may run, and realStartScan builds and starts the
 * request. The internal callback fills the cache, relays each result to one registered listener
 * and pings the pending IResponse on each new find. The response field also marks a scan as
 * pending: while it is non-null, startScan does nothing, and it is cleared on finish, on stop and
 * when a start produces no scan. Flags set by operateNotAdd are never reset here, so later
 * startScan calls keep leaving those scan kinds out.
 */
package com.tuya.smart.activator.auto.ui.discover.presenter;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.activator.auto.ui.discover.activity.TyDeviceDiscoverActivity;
import com.tuya.smart.activator.auto.ui.discover.fragment.AutoscanFragmentNew;
import com.tuya.smart.activator.config.api.IResponse;
import com.tuya.smart.activator.core.api.TyActivatorScanDeviceManager;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanFailureBean;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanKey;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanType;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.builder.TyActivatorScanBuilder;
import com.tuya.smart.activator.core.api.inter.TyActivatorScanCallback;
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit;
import com.tuya.smart.activator.scan.constant.ConfigInfoKt;
import com.tuya.smart.activator.ui.kit.constant.ConstKt;
import com.tuya.smart.activator.ui.kit.utils.BluetoothUtils;
import com.tuya.smart.activator.ui.kit.utils.PermissionUtil;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TyDeviceDiscoverManager {

    private static final String TAG = "TyDeviceDiscoverManager";
    /**
     * Keyed by getUniqueId, so an update for an already-found device overwrites its entry instead
     * of adding one.
     */
    private Map<String, TyActivatorScanDeviceBean> discoverCacheMap;
    /**
     * Holds one listener only; registering replaces the previous one, and stopScan drops it.
     */
    private TyActivatorScanCallback mChangedListener;
    private static volatile TyDeviceDiscoverManager mInstance;

    /**
     * 2 * 60 * 1000 = 120000 ms, or two minutes, used for both the combined scan and the QR-only
     * search.
     */
    private static final long BLUE_SCAN_TIMEOUT = 2 * 60 * 1000L;

    /**
     * Key returned by the scan manager and later passed to stopScan; stopping does not reset it.
     */
    private TyActivatorScanKey mScanKey;
    /**
     * Non-null while a scan started through this class is pending; scanFinish, stopScan and failed
     * starts set it back to null.
     */
    private IResponse response;

    /**
     * Set by operateNotAdd when the cache held a Bluetooth-capable device; once set, startScan
     * stops enabling Bluetooth scanning.
     */
    private boolean hasPopBlueWhenNotAdd = false;
    /**
     * Set by operateNotAdd when the cache held a lightning device; once set, startScan stops
     * enabling lightning scanning.
     */
    private boolean hasPopLightningWhenNotAdd = false;

    /**
     * Created lazily by getAutoScanFragment and then reused.
     */
    private AutoscanFragmentNew autoscanFragmentNew;

    private TyDeviceDiscoverManager() {
        discoverCacheMap = new HashMap<>();
    }

    private TyActivatorScanCallback tyActivatorScanCallback = new TyActivatorScanCallback() {
        @Override
        public void scanFailure(TyActivatorScanFailureBean tyActivatorScanFailureBean) {
        }

        @Override
        public void deviceFound(TyActivatorScanDeviceBean tyActivatorScanDeviceBean) {
            ConfigInfoKt.logd("deviceFound: " + tyActivatorScanDeviceBean.toString(), "ui_");

            discoverCacheMap.put(tyActivatorScanDeviceBean.getUniqueId(), tyActivatorScanDeviceBean);
            if (mChangedListener != null) {
                mChangedListener.deviceFound(tyActivatorScanDeviceBean);
            }

            // The response is pinged only for new finds, not for updates.
            if (response != null) {
                response.onResponse();
            }
        }

        @Override
        public void deviceUpdate(TyActivatorScanDeviceBean tyActivatorScanDeviceBean) {
            ConfigInfoKt.logd("deviceUpdate: " + tyActivatorScanDeviceBean.toString(), "ui_");

            discoverCacheMap.put(tyActivatorScanDeviceBean.getUniqueId(), tyActivatorScanDeviceBean);
            if (mChangedListener != null) {
                mChangedListener.deviceUpdate(tyActivatorScanDeviceBean);
            }
        }

        @Override
        public void scanFinish() {
            ConfigInfoKt.logd("scanFinish", "ui_");
            // Clearing the response lets startScan run again; the cache and the listener are kept.
            response = null;
        }
    };

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock mean
     * only one instance is created even with concurrent first calls.
     */
    public static TyDeviceDiscoverManager getInstance() {
        if (mInstance == null) {
            synchronized (TyDeviceDiscoverManager.class) {
                if (mInstance == null) {
                    mInstance = new TyDeviceDiscoverManager();
                }
            }
        }
        return mInstance;
    }

    public List<TyActivatorScanDeviceBean> getCurrentData() {
        // Returns a copy, so callers can hold or change it without touching the cache; HashMap
        // gives no order.
        return new ArrayList<>(discoverCacheMap.values());
    }

    public void registerDataChangedListener(TyActivatorScanCallback tyActivatorScanDeviceBeanListener) {
        mChangedListener = tyActivatorScanDeviceBeanListener;
    }

    public void removeDataChangedListener() {
        mChangedListener = null;
    }

    public void startScan(IResponse response) {
        startScan(response, ConstKt.getBlueScanDefaultTypeList());
    }

    public synchronized void startScan(IResponse mResponse, List<ScanType> scanTypes) {
        // A call made while a scan is pending is ignored, and its IResponse is never stored or
        // called.
        if (response != null) {
            L.d(TAG, "is in Scanning");
            return;
        }
        response = mResponse;

        L.d(TAG, "startScan: ");

        boolean canStartBle = false;
        boolean canStartLightn = false;

        // Bluetooth scanning needs hardware support, Bluetooth turned on, fine-location permission
        // and no earlier suppression by operateNotAdd.
        if (BluetoothUtils.isSupportBluetooth()
                && BluetoothUtils.isBluetoothEnabled()
                && PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION,
                                                        TuyaSdk.getApplication())
                && !hasPopBlueWhenNotAdd) {
            canStartBle = true;
        }

        // Lightning is allowed unless suppressed; whether any lightning ids exist is checked later
        // in realStartScan.
        if (!hasPopLightningWhenNotAdd) {
            canStartLightn = true;
        }
        // For example, with Bluetooth off and lightning suppressed both flags are false, so
        // realStartScan clears the response and returns.
        realStartScan(canStartBle, canStartLightn, scanTypes);
    }

    public void startFilterQRTypeScan(IResponse response) {
        List<ScanType> scanTypeList;
        // Without Bluetooth or permission no scan starts and the response is not set, so startScan
        // stays free.
        if (BluetoothUtils.isSupportBluetooth()
                && BluetoothUtils.isBluetoothEnabled() && PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION,
                                                                                               TuyaSdk.getApplication())) {
            // This path skips the pending-scan check and the suppression flags, and it overwrites
            // both response and mScanKey.
            this.response = response;
            scanTypeList = new ArrayList<>();
            scanTypeList.add(ScanType.SINGLE_QR);
            mScanKey = TyActivatorScanDeviceManager.INSTANCE.startBlueToothDeviceSearch(BLUE_SCAN_TIMEOUT,
                                                                                        scanTypeList,
                                                                                        tyActivatorScanCallback);
        }
    }

    private void realStartScan(boolean startBle, boolean startLightning, List<ScanType> blueScanTypeList) {
        TyActivatorScanBuilder builder = new TyActivatorScanBuilder();

        // Nothing is started here, so the response set by startScan is cleared and a later
        // startScan may begin.
        if (!startBle && !startLightning) {
            L.e(TAG, "realStartScan: start failure");
            response = null;
            return;
        }

        List<TyActivatorScanType> scanTypeList = new ArrayList<>();
        // Bluetooth is added only if the same three conditions still hold when the request is
        // built.
        if (startBle) {
            if (BluetoothUtils.isSupportBluetooth()
                    && BluetoothUtils.isBluetoothEnabled() && PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION,
                                                                                                   TuyaSdk.getApplication())) {
                scanTypeList.add(TyActivatorScanType.BLUETOOTH);

            }
        }

        List<String> searchIds = new ArrayList<>();
        if (startLightning) {
            // Router ids take priority, and plain lightning ids are used only when no router ids
            // exist; routers [a] with lightning ids [b, c] gives searchIds [a].
            List<String> lightningRouter = TyActivatorRelationKit.INSTANCE.getRelation().getLigtningRouterDeviceIds();
            if (!lightningRouter.isEmpty()) {
                searchIds.addAll(lightningRouter);
            } else {
                List<String> lightningIds = TyActivatorRelationKit.INSTANCE.getRelation().getLightningDeviceIds();
                if (!lightningIds.isEmpty()) {
                    searchIds.addAll(lightningIds);
                }
            }
        }

        // LIGHTNING joins the request only with at least one id, so lightning allowed but no ids,
        // with Bluetooth unavailable, leaves the type list empty.
        if (!searchIds.isEmpty()) {
            scanTypeList.add(TyActivatorScanType.LIGHTNING);
            builder.setLightningIdList(searchIds);
        }

        builder.setScanTypeList(scanTypeList);

        // Bluetooth device types are set only when Bluetooth is part of the request, and a null or
        // empty list falls back to the defaults.
        if (scanTypeList.contains(TyActivatorScanType.BLUETOOTH)) {
            if (blueScanTypeList == null || blueScanTypeList.isEmpty()) {
                builder.setBlueScanDeviceTypeList(ConstKt.getBlueScanDefaultTypeList());
            } else {
                builder.setBlueScanDeviceTypeList(blueScanTypeList);
            }
        }
        builder.setMillisTimeOut(BLUE_SCAN_TIMEOUT);
        mScanKey = TyActivatorScanDeviceManager.INSTANCE.startScan(builder, tyActivatorScanCallback);
        // A null key means no scan started (no type left to scan), so the response is cleared too.
        if (mScanKey == null) {
            response = null;
        }
    }

    public void stopScan() {
        L.d(TAG, "---------- stopScan ---------");
        // Clearing the response, the listener and the cache here ends the pending state
        // completely, so getCurrentData returns an empty list afterwards.
        response = null;
        TyActivatorScanDeviceManager.INSTANCE.stopScan(mScanKey);
        removeDataChangedListener();
        clearCache();
    }

    public void popResponseView(final Activity activity) {
        //判断popView的时机
        if (discoverCacheMap.isEmpty() || activity == null) {
            return;
        }


        if (!hasPopBlueWhenNotAdd || !hasPopLightningWhenNotAdd
        ) {
            TyDeviceDiscoverActivity.startDiscoverAction(activity);
        }
    }

    private synchronized void clearCache() {
        discoverCacheMap.clear();
    }

    public synchronized void operateAdd() {
        // With an empty cache this returns without stopping, so a running scan continues.
        if (discoverCacheMap.isEmpty()) {
            return;
        }

        stopScan();
        clearCache();
    }

    /**
     * Whether the device supports any Bluetooth-based activation mode.
     *
     * @param mDeviceBean
     * @return
     */
    private Boolean isBleTypeDevice(TyActivatorScanDeviceBean mDeviceBean) {
        // The guard reads the scan device type list, while the decision below reads the activator
        // type list.
        if (mDeviceBean == null || mDeviceBean.getScanDeviceTypeList().isEmpty()) {
            return false;
        }
        List<TyDeviceActiveModeEnum> deviceTypeList = mDeviceBean.getSupprotActivatorTypeList();

        // Any one of these seven activation modes makes the device count as Bluetooth-based.
        boolean isBleTypeDevice = deviceTypeList.contains(TyDeviceActiveModeEnum.SINGLE_BLE) ||
                deviceTypeList.contains(TyDeviceActiveModeEnum.BLE_WIFI) ||
                deviceTypeList.contains((TyDeviceActiveModeEnum.MESH_GW)) ||
                deviceTypeList.contains(TyDeviceActiveModeEnum.MESH_SUB) ||
                deviceTypeList.contains(TyDeviceActiveModeEnum.ZIGBEE_SUB) ||
                deviceTypeList.contains(TyDeviceActiveModeEnum.SIGMESH_SUB) ||
                deviceTypeList.contains(TyDeviceActiveModeEnum.BLE_CAT1);
        return isBleTypeDevice;
    }

    public synchronized void operateNotAdd() {
        List<TyActivatorScanDeviceBean> currentDataList = new ArrayList<>(discoverCacheMap.values());
        List<TyActivatorScanDeviceBean> lightningDataList = new ArrayList<>();

        for (TyActivatorScanDeviceBean bean : currentDataList) {
            // A single cached device can set both flags, and one qualifying device is enough for
            // each flag.
            if (isBleTypeDevice(bean)) {
                hasPopBlueWhenNotAdd = true;
            }

            if (bean.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.LIGHTNING)) {
                hasPopLightningWhenNotAdd = true;
                lightningDataList.add(bean);
            }
        }

        // The lightning devices are passed to canelLightningDeviceStatus before stopScan empties
        // the cache.
        if (hasPopLightningWhenNotAdd && !lightningDataList.isEmpty()) {
            TyDeviceActivator.INSTANCE.canelLightningDeviceStatus(lightningDataList);
        }
        stopScan();
    }


    public Fragment getAutoScanFragment() {
        // Because the manager is a singleton, every call returns the same fragment object once it
        // has been created.
        if (autoscanFragmentNew == null) {
            autoscanFragmentNew = new AutoscanFragmentNew();
        }
        return autoscanFragmentNew;

    }
}
