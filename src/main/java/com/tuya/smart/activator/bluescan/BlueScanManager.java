/*
 * Runs a BLE scan through the plugin's operator and passes each device found to the caller's
 * callback, with its product name and icon added. startBlueScan stores the scan types and
 * callback, then starts the scan. Each result is checked by id against the devices already seen,
 * and a new one starts a product lookup. Both success and failure of that lookup end in
 * addNewDevice. stopBlueScan stops the operator, clears the seen list so a later scan reports the
 * same devices again, and destroys the lookup business object. Each call to init gives a new
 * instance with its own state.
 */
package com.tuya.smart.activator.bluescan;

import com.tuya.smart.activator.bluescan.api.OnScanCallback;
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;
import com.tuya.smart.activator.bluescan.bean.TyNewProductInfo;
import com.tuya.smart.activator.bluescan.utils.BlueScanCallbackOperator;
import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TuyaBleScanResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

public class BlueScanManager {
    private static final String TAG = "BlueScanManager";
    /**
     * Lowest scan timeout in milliseconds; a shorter requested timeout is raised to this value.
     */
    public static final int DEFAULT_TIMEOUT = 60000;
    /**
     * Devices already reported during the current scan
     */
    private List<ScanDeviceBean> mDiscoverDeviceList = new ArrayList<>();
    /**
     * Holds the scan types from the latest startBlueScan, which buildLeScanConfig reads, so they
     * must be stored before the config is built.
     */
    private List<ScanType> mScanTypeList = new ArrayList<>();
    private BlueScanBusiness mBlueScanBusiness;
    private OnScanCallback mScanCallback;

    private BlueScanManager() {
        mBlueScanBusiness = new BlueScanBusiness();
    }

    public static BlueScanManager init() {
        return new BlueScanManager();
    }

    /**
     * Matches by device id. A candidate with a null or empty id returns false, so it is never
     * counted as a duplicate and is reported on every result.
     */
    private boolean isInListNow(ScanDeviceBean beans) {
        if (mDiscoverDeviceList == null || mDiscoverDeviceList.isEmpty() || beans == null || beans.getId() == null || beans.getId().isEmpty()) {
            return false;
        }

        for (ScanDeviceBean bean : mDiscoverDeviceList) {
            if (bean.getId().equals(beans.getId()))
                return true;
        }

        return false;
    }

    public void startBlueScan(List<ScanType> scanType, long timeout, final OnScanCallback scanCallback) {
        // With no scan types or no BLE operator the call returns at once, and the callback is
        // never invoked.
        if (scanType == null || scanType.isEmpty() || TyActivatorDeviceCoreKit.getBleOperator() == null) {
            return;
        }

        mScanTypeList = scanType;
        mScanCallback = scanCallback;

        L.d(TAG, "------------- startBlueScan --------------");
        TyActivatorDeviceCoreKit.getBleOperator().startLeScan(buildLeScanConfig(timeout), new TuyaBleScanResponse() {
            @Override
            public void onScanStart() {
                L.d(TAG, "onScanStart");
            }

            @Override
            public void onScanStop(String stopCode) {
                L.d(TAG, "onScanStop: " + stopCode);
                // Runs on every scan stop, whether from timeout or from stopLeScan, and hands the
                // stored callback to BlueScanCallbackOperator.
                BlueScanCallbackOperator.INSTANCE.clearScanManagerInstance(mScanCallback);
            }

            @Override
            public void onResult(ScanDeviceBean data) {
                L.d(TAG, "scan device onResult: " + data.toString());
                // The device is added to the list before its lookup starts, so a repeat result for
                // the same id is skipped while that lookup is still pending.
                if (!isInListNow(data)) {
                    mDiscoverDeviceList.add(data);
                    getProductInfo(data);
                }
            }
        });
    }

    private LeScanSetting buildLeScanConfig(long timeout) {
        LeScanSetting.Builder builder = new LeScanSetting.Builder();
        builder.setRepeatFilter(true);
        // Example: a requested 30000 ms becomes 60000 ms, while 90000 ms is kept as given.
        builder.setTimeout(timeout >= DEFAULT_TIMEOUT ? timeout : DEFAULT_TIMEOUT);
        for (ScanType type : mScanTypeList) {
            builder.addScanType(type);
        }
        L.d(TAG, "scanType List : " + mScanTypeList.size());
        return builder.build();
    }

    private void getProductInfo(final ScanDeviceBean data) {
        mBlueScanBusiness.getProductInfo(data, new Business.ResultListener<TyNewProductInfo>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, TyNewProductInfo productBean, String apiName) {
                L.d(TAG, "onFailure: " + bizResponse.getErrorMsg());
                // A failed lookup still reports the device, with an empty name and icon.
                addNewDevice(data, "", "");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, TyNewProductInfo productBean, String apiName) {
                L.d(TAG, "onSuccess: " + productBean.toString());
                addNewDevice(data, productBean.getName(), productBean.getIcon());
            }
        });
    }

    /**
     * Notify the scan callback when a new device is found
     */
    private synchronized void addNewDevice(final ScanDeviceBean data, String productName, String icon) {
        // Synchronized on this manager, so lookup callbacks that arrive together call deviceFound
        // one at a time, using the callback from the latest startBlueScan.
        L.d(TAG, "addNewDevice: " + data.toString());
        TyDiscoverDeviceData discoverDeviceData = new TyDiscoverDeviceData(data, productName, icon);
        mScanCallback.deviceFound(discoverDeviceData);
    }

    public void stopBlueScan() {
        TyActivatorDeviceCoreKit.getBleOperator().stopLeScan();
        L.d(TAG, "------------- stopBlueScan --------------");
        // Clearing the seen list lets the next scan report devices that were already found in this
        // one.
        if (mDiscoverDeviceList != null) {
            mDiscoverDeviceList.clear();
            L.d(TAG, "------------- clearData --------------");
        }
        if (mBlueScanBusiness != null) {
            mBlueScanBusiness.onDestroy();
        }
    }
}
