/*
 * Runs two device discoveries for one gateway: a sub-device activation through a new active
 * manager and a Wi-Fi lightning scan through the scan manager. Each activated, limited or scanned
 * device becomes a DeviceScanConfigBean stored in mBoundDevices under its id. Only ids not already
 * present are passed to resultSuccess with WHAT_ADD_DEVICE_SUCCESS. stopScanConfig stops both
 * discoveries, at most once because of hasStop, and onDestroy calls it. Wi-Fi results are also
 * kept so that cancelScannedDevices can hand them to the activator.
 */
package com.tuya.smart.activator.auto.ui.lightning.model;

import android.content.Context;

import com.tuya.smart.activator.core.api.TyActivatorScanDeviceManager;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanFailureBean;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanKey;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.inter.ITyActiveManager;
import com.tuya.smart.activator.core.api.inter.TyActivatorScanCallback;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceLightningConfigModel extends BaseModel {
    private static final String TAG = "DeviceLightningConfigModel";

    /**
     * Both timeouts describe the same 120 second span: this one goes to the activation builder in
     * seconds, and SERVER_TIMEOUT goes to the Wi-Fi scan in milliseconds.
     */
    public static final long CONFIG_TIME_OUT = 120L; // seconds
    private static final long SERVER_TIMEOUT = 120 * 1000; // milliseconds

    public static final int WHAT_ADD_DEVICE_SUCCESS = 1;
    /**
     * Set to true by the first stopScanConfig call and not reset in this class, so later calls do
     * nothing.
     */
    private boolean hasStop;
    private String mGwId;
    /**
     * Null until startScanConfig runs, so stopLightningSubConfig checks it before stopping.
     */
    private ITyActiveManager mITyActiveManager;
    private TyActivatorScanKey mScanKey;
    /**
     * Shared by both discoveries. A key that is already present is ignored, so an id is reported
     * at most once, whichever path produced it first.
     */
    private Map<String, DeviceScanConfigBean> mBoundDevices = new HashMap<>();
    /**
     * Filled only from the Wi-Fi scan. Sub-devices are never added here.
     */
    private List<TyActivatorScanDeviceBean> lightingScanned = new ArrayList<>();

    public DeviceLightningConfigModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        stopScanConfig();
    }

    /**
     * Both discoveries start one after the other for the same gateway and then report results
     * independently through their callbacks.
     */
    public void startScanConfig(String gwId) {
        L.d(TAG, "startScanConfig: gwId = " + gwId);
        mGwId = gwId;
        startLightningSubConfig(gwId);
        startLightningWifiConfig(gwId);
    }

    public void stopScanConfig() {
        // The guard makes stopping idempotent, whether it is reached from onDestroy or from a
        // direct call.
        if (!hasStop) {
            hasStop = true;
            stopLightningSubConfig();
            stopLightningWifiConfig();
        }
    }

    private void startLightningSubConfig(String gwId) {
        mITyActiveManager = TyDeviceActivator.INSTANCE.newTyActiveManager();
        TyDeviceActiveBuilder builder = new TyDeviceActiveBuilder()
                .setGwId(gwId)
                .setTimeOut(CONFIG_TIME_OUT)
                .setActiveModel(TyDeviceActiveModeEnum.SUB)
                .setListener(new ITyDeviceActiveListener() {
                    // Find, bind and error events are ignored. Only success and limited results
                    // produce beans.
                    @Override
                    public void onFind(String s) {
                    }

                    @Override
                    public void onBind(String s) {
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        L.d(TAG, "SubSearch onActiveSuccess: " + deviceBean.getName());
                        parseSuccessData(deviceBean);
                    }

                    @Override
                    public void onActiveLimited(TyDeviceActiveLimitBean errorResp) {
                        // A limited device is still reported with WHAT_ADD_DEVICE_SUCCESS. Its
                        // attached errorRespBean is what marks it as failed.
                        parseFailureData(errorResp);
                    }

                    @Override
                    public void onActiveError(TyDeviceActiveErrorBean value) {
                    }
                });

        mITyActiveManager.startActive(builder);
    }

    private void stopLightningSubConfig() {
        if (mITyActiveManager != null) {
            mITyActiveManager.stopActive();
        }
    }

    private void parseSuccessData(DeviceBean deviceBean) {
        // A null bean is dropped. If a limited result already stored the same id, a later success
        // for that id is ignored.
        if (null != deviceBean) {
            String deviceId = deviceBean.getDevId();
            if (!mBoundDevices.containsKey(deviceId)) {
                DeviceScanConfigBean scanConfigBean = new DeviceScanConfigBean();
                // 8: gateway sub-device
                scanConfigBean.setDeviceType(8);
                scanConfigBean.setDeviceConfigId(deviceId);
                scanConfigBean.setDeviceConfigName(deviceBean.getName());
                scanConfigBean.setDeviceConfigIcon(deviceBean.getIconUrl());
                scanConfigBean.setDeviceBean(deviceBean);
                mBoundDevices.put(deviceId, scanConfigBean);
                resultSuccess(WHAT_ADD_DEVICE_SUCCESS, scanConfigBean);
            }
        }
    }


    private void parseFailureData(TyDeviceActiveLimitBean errorRespBean) {
        String id = errorRespBean.getId();
        if (!mBoundDevices.containsKey(id)) {
            DeviceScanConfigBean scanConfigBean = new DeviceScanConfigBean();
            // 8: gateway sub-device
            scanConfigBean.setDeviceType(8);
            scanConfigBean.setDeviceConfigId(id);
            scanConfigBean.setDeviceConfigName(errorRespBean.getName());
            scanConfigBean.setDeviceConfigIcon(errorRespBean.getIconUrl());
            scanConfigBean.setErrorRespBean(errorRespBean);
            mBoundDevices.put(id, scanConfigBean);
            resultSuccess(WHAT_ADD_DEVICE_SUCCESS, scanConfigBean);
        }
    }

    private void stopLightningWifiConfig() {
        // mScanKey is null until startLightningWifiConfig has run, so stopping earlier skips the
        // scan manager.
        if (mScanKey != null) {
            TyActivatorScanDeviceManager.INSTANCE.stopScan(mScanKey);
        }
    }

    private void startLightningWifiConfig(final String gwId) {
        // The search API takes a list of gateways. Here the list always holds just this one id.
        List<String> gwIds = new ArrayList<>();
        gwIds.add(gwId);
        // The returned key identifies this scan, and stopLightningWifiConfig passes it to
        // stopScan.
        mScanKey = TyActivatorScanDeviceManager.INSTANCE.startLightningDeviceSearch(gwIds, SERVER_TIMEOUT, new TyActivatorScanCallback() {
            @Override
            public void deviceFound(TyActivatorScanDeviceBean tyActivatorScanDeviceBean) {
                L.d(TAG, "Lightning onResponse: " + tyActivatorScanDeviceBean.getName());
                parseLightningSearchData(tyActivatorScanDeviceBean);
            }

            // Update, finish and failure events are ignored. Only newly found devices are
            // recorded.
            @Override
            public void deviceUpdate(TyActivatorScanDeviceBean tyActivatorScanDeviceBean) {

            }

            @Override
            public void scanFinish() {

            }

            @Override
            public void scanFailure(TyActivatorScanFailureBean tyActivatorScanFailureBean) {

            }
        });
    }

    private void parseLightningSearchData(TyActivatorScanDeviceBean deviceBean) {
        if (!mBoundDevices.containsKey(deviceBean.getUniqueId())) {
            DeviceScanConfigBean scanConfigBean = new DeviceScanConfigBean();
            // 9: Wi-Fi device
            scanConfigBean.setDeviceType(9);
            scanConfigBean.setDeviceConfigId(deviceBean.getUniqueId());
            scanConfigBean.setDeviceConfigName(deviceBean.getName());
            scanConfigBean.setDeviceConfigIcon(deviceBean.getIcon());
            scanConfigBean.setScanDeviceBean(deviceBean);
            mBoundDevices.put(deviceBean.getUniqueId(), scanConfigBean);
            resultSuccess(WHAT_ADD_DEVICE_SUCCESS, scanConfigBean);
            // A bean is added only when its unique id is new, so each scanned id appears here
            // once.
            lightingScanned.add(deviceBean);
        }
    }

    public void cancelScannedDevices() {
        // The activator is called only when the Wi-Fi scan found at least one device.
        if (lightingScanned != null && !lightingScanned.isEmpty()) {
            TyDeviceActivator.INSTANCE.canelLightningDeviceStatus(lightingScanned);
        }
    }

}
