/*
 * Keeps one BLE scan filter per device and runs a single PendingIntent-based scan whose matches go
 * to BleUnLockIBeaconScanReceiver. Adding a new device or removing one stops the running scan and
 * starts a new one with every filter currently in the map. The PendingIntent and ScanSettings are
 * built lazily on the first add or remove call and then shared. Both public methods therefore
 * initialise them before stopping or starting a scan.
 */
package com.tuya.smart.nearunlock.beacon;

import android.app.PendingIntent;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.nearunlock.receiver.BleUnLockIBeaconScanReceiver;
import com.tuya.smart.nearunlock.util.ScanFilterUtil;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BeaconCapacityManagement {

    private static final String TAG = "BeaconCapacityManagement";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile BeaconCapacityManagement sInstance = null;

    /**
     * Keyed by device id, so a device has at most one filter; a ConcurrentHashMap tolerates adds
     * and removes from different threads.
     */
    private final Map<String, ScanFilter> mScanFilterMap = new ConcurrentHashMap<>();

    /**
     * Built once with the first caller's context and reused, so stopScan cancels the same scan
     * that startScan registered.
     */
    private PendingIntent mScanCallbackIntent;
    private ScanSettings mScanSettings;

    public static BeaconCapacityManagement getInstance() {
        if (sInstance == null) {
            synchronized (BeaconCapacityManagement.class) {
                if (sInstance == null)
                    sInstance = new BeaconCapacityManagement();
            }
        }
        return sInstance;
    }

    private BeaconCapacityManagement() {

    }

    private void initScanCallbackIntent(Context context) {
        if (null == mScanCallbackIntent) {
            // Android 12 and above requires an explicit mutability flag; FLAG_MUTABLE lets the
            // system add scan results to the broadcast intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mScanCallbackIntent =
                        PendingIntent.getBroadcast(
                                context,
                                1,
                                new Intent(context, BleUnLockIBeaconScanReceiver.class),
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                mScanCallbackIntent = PendingIntent.getBroadcast(context,
                        1,
                        new Intent(context, BleUnLockIBeaconScanReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
            }
        }
        if (null == mScanSettings) {
            // Balanced power, aggressive matching, every match reported, and legacy advertisements
            // only.
            mScanSettings =
                    new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                            .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                            .setLegacy(true)
                            .build();
        }
    }

    /**
     * 去掉已经添加的设备的ScanFilter
     */
    public void removeScanFilterLogic(Context context, String devId) {
        initScanCallbackIntent(context);
        L.i(TAG, "removeScanFilterLogic called with devId = " + devId);
        L.d(TAG, "device scanFilters size: " + mScanFilterMap.size());
        // An unknown devId removes nothing, but the scan is still stopped and restarted.
        ScanFilter removed = mScanFilterMap.remove(devId);
        L.d(
                TAG,
                "removed ScanFilter: " + (removed == null ? "null" : removed.toString())
        );
        TuyaHomeSdk.getBleOperator().stopScan(mScanCallbackIntent);
        // When the last filter was removed, registerBeaconListener returns early and the scan
        // stays stopped.
        registerBeaconListener();
    }

    public void addScanFilterLogic(
            final Context context, DeviceBean bean, final OnAddScanFilterListener listener) {
        initScanCallbackIntent(context);
        String devId = bean.getDevId();
        L.i(
                TAG,
                "addScanFilterLogic called with devId = "
                        + devId
                        + ", uuid = "
                        + bean.uuid
                        + ", category = "
                        + bean.getProductBean().getCategory()
        );
        // For a device already present, the filter is rebuilt from the current uuid, but the scan
        // is not restarted and the listener is not called. A changed uuid therefore only takes
        // effect at the next restart.
        if (mScanFilterMap.containsKey(devId)) {
            L.d(TAG, "devId: " + devId + " is already add into scan filters.");
            assembleScanFilter(devId, bean.uuid);
            return;
        }
        assembleScanFilter(devId, bean.uuid);
        TuyaHomeSdk.getBleOperator().stopScan(mScanCallbackIntent);
        // The listener runs after the old scan is stopped and before the new one starts.
        if (null != listener) {
            listener.onScanReady();
        }
        registerBeaconListener();
    }

    private void assembleScanFilter(String devId, String uuid) {
        L.d(TAG, "assembleScanFilter called with devId = " + devId + ", uuid = " + uuid);
        mScanFilterMap.put(devId, ScanFilterUtil.getScanFilter(uuid));
    }

    public interface OnAddScanFilterListener {
        /** 扫描准备就绪 */
        void onScanReady();
    }

    private void registerBeaconListener() {
        L.d(TAG, "registerBeaconListener called.");
        List<ScanFilter> filters = new ArrayList<>();
        // With no filters, no scan is started.
        if (!mScanFilterMap.isEmpty()) {
            filters.addAll(new ArrayList<>(mScanFilterMap.values()));
        } else {
            return;
        }
        TuyaHomeSdk.getBleOperator().startScan(filters, mScanSettings, mScanCallbackIntent);
    }
}
