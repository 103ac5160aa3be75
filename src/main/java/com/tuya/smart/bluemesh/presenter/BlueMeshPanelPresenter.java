/*
 * Connects a React Native device panel to one Bluetooth mesh node. A mesh listener and a
 * per-device listener pass reported data points through the device schema to mManager, and relay
 * online, offline, network, info and removal events. Panel commands go to the node through the
 * mesh API, or to the device instance for virtual devices, and successful mesh sends can refresh
 * the cached dps. The constructor registers both listeners, then queries status and checks for
 * firmware updates. onDestroy releases them. The devBean snapshot, isAlreadyRequestStatus,
 * mHandler and isSelfRemove are shared across the callbacks.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.util.DeviceRNWrap;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class BlueMeshPanelPresenter extends RNPanelPresenter {

    private static final String TAG = "BlueMeshRN";
    private final String mDevId;
    private final ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    /**
     * Snapshot taken once in the constructor and may be null. onStatusChanged, initUpgrade,
     * getTitle and getDevInfo read a fresh bean instead of using it.
     */
    private final DeviceBean devBean;
    private final ITuyaDevice iTuyaDevice;
    /**
     * Data point ids used by updateCache: a sent command containing 1, 49 or any id from 42 to 47
     * is not republished or merged into the cache.
     */
    public static final String BLE_SWITCH = "1";
    public static final String BLE_ELE_SUB_SWITCH_1 = "42";
    public static final String BLE_ELE_SUB_SWITCH_2 = "43";
    public static final String BLE_ELE_SUB_SWITCH_3 = "44";
    public static final String BLE_ELE_SUB_SWITCH_4 = "45";
    public static final String BLE_ELE_SUB_SWITCH_5 = "46";
    public static final String BLE_ELE_SUB_SWITCH_6 = "47";
    public static final String BLE_ELE_SET_TIMER = "48";
    public static final String BLE_ELE_GET_TIMER = "49";
    private String mMeshId;
    private String mVendorId;
    private boolean isSelfRemove;
    /**
     * What value of the delayed message that reports the device offline. A later online report for
     * the node removes it before it fires.
     */
    private static final int MSG_OFFLINE_WHAT = 0xF1;
    /**
     * Handler() without arguments binds to the looper of the thread that builds the presenter, so
     * the offline notice runs there.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_OFFLINE_WHAT) {
                mManager.notifyDevOnline(false);
            }
        }
    };
    /**
     * Becomes true only after a local status query succeeds. Online reports start a new query only
     * while it is false, and offline reports or query errors reset it.
     */
    private boolean isAlreadyRequestStatus = false;

    public BlueMeshPanelPresenter(Activity mActivity, String devId) {
        super(mActivity);
        mDevId = devId;

        devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (devBean != null){
            mMeshId = devBean.getMeshId();
            mVendorId = devBean.getCategory();
        }
        // A missing bean or missing mesh id leaves mMeshId as "", so the mesh instance and the
        // later string comparisons always get a non-null id.
        if (mMeshId == null){
            mMeshId = "";
        }
        mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);

        //新的tuyadevice
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        // Only virtual devices forward data points from this listener; real mesh nodes report
        // through the mesh listener below.
        iTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                if (devBean.isVirtual()) {
                    publishDpsToPanel(dpStr);
                }
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        });
        L.d(TAG, "devId:" + devId + "  mMeshId:" + mMeshId + " " + devId + " mVendorId:" + mVendorId);

        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {


            /**
             * dp 后台上报/或者是本都主动上报
             * nodeId 节点Id
             * isFromLocal 是否是本地上报
             */
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean isFromLocal) {
                L.d(TAG, "nodeId:" + nodeId + " now nodeId:" + devBean.getNodeId() + "  dps:" + dps);
                // Reports for other nodes in the mesh are ignored. Local reports are always
                // forwarded, but cloud reports are dropped while the node is locally online.
                if (devBean.getNodeId().equals(nodeId)) {
                    if (isFromLocal) {
                        publishDpsToPanel(dps);
                    } else {
                        if (!devBean.getIsLocalOnline()) {
                            publishDpsToPanel(dps);
                        }
                    }
                }
            }

            /**
             * 在线节点，离线节点
             */
            @Override
            public void onStatusChanged(List<String> online, List<String> offline, String gwId) {

                // Shadows the field with a freshly read bean and stops if the device has been
                // deleted from the cache.
                DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);

                if (null == devBean)
                    return;

                if (online != null) {
                    for (String nodeId : online) {
                        if (TextUtils.equals(devBean.getNodeId(), nodeId)) {
                            // Cancels any pending delayed offline notice, so an offline flicker
                            // shorter than two seconds never reaches the panel.
                            mHandler.removeMessages(MSG_OFFLINE_WHAT);
                            mManager.notifyDevOnline(true);

                            // Queries the status once per online period instead of on every
                            // repeated online report.
                            if (!isAlreadyRequestStatus) {
                                requestDeviceInfo();
                            }
                        }
                    }
                }
                if (offline != null) {
                    for (String nodeId : offline) {
                        if (TextUtils.equals(devBean.getNodeId(), nodeId)) {
                            //延迟两秒再通知离线
                            L.d(TAG, "delay 2s to notify offline");
                            // For example, offline at t=0 and online at t=1.5 s removes the
                            // message, and the panel only ever sees online. Resetting the flag
                            // makes the next online report query the status again.
                            mHandler.sendEmptyMessageDelayed(MSG_OFFLINE_WHAT, 2000);
                            isAlreadyRequestStatus = false;
                        }
                    }
                }
            }

            @Override
            public void onNetworkStatusChanged(String gwId, boolean status) {
                // Network changes are matched against the mesh id, not the device id, because this
                // listener serves the whole mesh.
                if (TextUtils.equals(gwId, mMeshId)) {
                    mManager.networkChanged(status);
                }
            }

            @Override
            public void onRawDataUpdate(byte[] data) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {
                if (mDevId.equals(devId)) {
                    mManager.deviceChanged();
                }
            }

            @Override
            public void onRemoved(String devId) {
                L.d(TAG, "onRemoved" + devId);
                if (devId.equals(mDevId)) {
                    // The removal dialog is shown only when the removal was not started from this
                    // panel (see onEvent) and the activity is still alive.
                    if (!isSelfRemove && !mActivity.isFinishing()) {
                        UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
                        urlBuilder.putString("event_type", "show_dialog");
                        urlBuilder.putString("dialog_id", "devRemove");
                        urlBuilder.putString("dialog_txt", mContext.getString(R.string.device_has_unbinded));
                        UrlRouter.execute(urlBuilder);
                    }
                }
            }
        });

        requestDeviceInfo();

        // Any Throwable from the upgrade check is swallowed, so the presenter is always fully
        // built.
        try {
            initUpgrade();
        } catch (Throwable throwable) {

        }
    }

    /**
     * Posts an automatic firmware check to the UI thread. The upgrade dialog appears only when the
     * check returns READY and the bean read at that moment is online. Confirming it routes to
     * update_firmware with devId, meshId and isNight set to false.
     */
    private void initUpgrade() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    return;
                }
                OTABaseCheckManager.autoCheck(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
                    @Override
                    public void onError(String errorCode, String msg) {

                    }

                    @Override
                    public void onSuccess(List<UpgradeInfoBean> upgradeInfos, OTABaseCheckManager.CheckStatusEnum filterStatus) {
                        if (filterStatus == OTABaseCheckManager.CheckStatusEnum.READY && deviceBean.getIsOnline()) {
                            OTABaseCheckManager.showUpgradeInfoDialog(mContext, mDevId, upgradeInfos, new OTABaseCheckManager.ICheckResult() {
                                @Override
                                public void onError(String errorCode, String msg) {

                                }

                                @Override
                                public void onSuccess(List<UpgradeInfoBean> upgradeInfos, OTABaseCheckManager.CheckStatusEnum filterStatus) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("devId", mDevId);
                                    bundle.putString("meshId", mMeshId);
                                    bundle.putBoolean("isNight", false);
                                    UrlBuilder urlBuilder = new UrlBuilder(mContext, "update_firmware");
                                    urlBuilder.putExtras(bundle);
                                    UrlRouter.execute(urlBuilder);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Parses the dps JSON and keeps only the keys that exist in the device schema before
     * publishing. For example, {"1":true,"99":5} with a schema holding only "1" publishes
     * {"1":true}. A null schema publishes nothing. The result is a HashMap, so key order is not
     * kept.
     */
    private void publishDpsToPanel(String dps) {
        Map<String, SchemaBean> schemaBeanMap = devBean.getSchemaMap();
        if (schemaBeanMap != null) {
            LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            Map<String, Object> sendMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : dpMap.entrySet()) {
                if (schemaBeanMap.containsKey(entry.getKey())) {
                    sendMap.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(sendMap);
            mManager.publishDps(jsonObject.toJSONString());
        }
    }

    /**
     * 请求当前的状态
     */
    private void requestDeviceInfo() {
        // The query needs the node id and vendor id taken from devBean, so nothing is asked for
        // when the bean was missing at construction.
        if (devBean == null) {
            return;
        }
        // The callback only records whether the query was accepted; no dps come back through it.
        mTuyaBlueMeshDevice.querySubDevStatusByLocal(mVendorId, devBean.getNodeId(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String msg) {
                isAlreadyRequestStatus = false;
            }

            @Override
            public void onSuccess() {
                isAlreadyRequestStatus = true;
            }
        });
    }

    @Override
    public void gotoMoreActivity() {
        PanelUtil.gotoMoreActivity(mContext, false, getMenuType(), mDevId, getTitle(), -1L);
    }


    @Override
    public void getDp(String dpId, IResultCallback callback) {
        L.e(TAG, "rn getDp:" + dpId);
    }

    @Override
    public void send(String dpCode, IResultCallback callback) {
        L.d(TAG, "rn sendCommand:" + dpCode + "  nodeId" + devBean.getNodeId());

        // Virtual devices take the raw dp string through the device instance, and mesh-side
        // handling such as the cache update is skipped.
        if (devBean.isVirtual()) {
            L.d(TAG, "control vdevo");
            iTuyaDevice.publishDps(dpCode, callback);
        } else {

            // Only the keys are needed here. ParseMeshUtils picks the vendor id from them and the
            // device category.
            LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dpCode, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            mTuyaBlueMeshDevice.publishDps(devBean.getNodeId(), ParseMeshUtils.getVenderIdFromDp(dpMap.keySet(), devBean.getCategory()), dpCode, new IResultCallback() {
                @Override
                public void onError(String cod, String error) {
                    L.e(TAG, "rn send onError :" + cod + "  " + error);
                    // The caller is told first. Error code "13002" also marks the device offline
                    // on the panel.
                    callback.onError(cod, error);
                    if (cod.equals("13002")) {
                        mManager.notifyDevOnline(false);
                    }
                }

                @Override
                public void onSuccess() {
                    L.e(TAG, "rn send onSuccess ");
                    // The cache is updated only after the caller has been told of success.
                    callback.onSuccess();
                    updateCache(dpCode);
                }
            });
        }
    }

    /**
     * Republishes a successfully sent command to the panel and merges it into the cached dps. A
     * single key of 1, 49 or any id from 42 to 47 aborts the whole update, other keys included.
     * For example, {"20":50} is published and cached, but {"20":50,"43":true} is dropped entirely.
     * Any key other than "1" or "49" must be a numeric string, because it reaches
     * Integer.parseInt.
     */
    private void updateCache(String dpCode) {
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dpCode, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        DeviceRespBean deviceRespBean = TuyaHomeSdk.getDataInstance().getDevRespBean(mDevId);
        Map<String, Object> deviceDps = deviceRespBean.getDps();
        //如果是开关或者电器子开关就不广播了
        for (Map.Entry<String, Object> entry : dpMap.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, BLE_SWITCH)
                    || TextUtils.equals(key, BLE_ELE_GET_TIMER)
                    || (Integer.parseInt(key) >= Integer.parseInt(BLE_ELE_SUB_SWITCH_1) && Integer.parseInt(key) <= Integer.parseInt(BLE_ELE_SUB_SWITCH_6))) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject(dpMap);
        mManager.publishDps(jsonObject.toJSONString());
        // The panel has already been notified at this point; the cache merge is skipped when the
        // cached bean has no dps map.
        if (deviceDps != null)
            deviceDps.putAll(dpMap);
    }


    @Override
    public void sendByIntranet(String dpCode, IResultCallback callback) {
        L.e(TAG, "rn sendByIntranet:" + dpCode);
    }

    @Override
    public void sendByInternet(String dpCode, IResultCallback callback) {

    }

    @Override
    public void gotoDpAlarmActivity(String dp, String name, int mode, int color) {
        Bundle bundle = new Bundle();
        // The mesh alarm screen gets the device id as both the gateway id and the device id, plus
        // the mesh id.
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dp);
        bundle.putString("extra_task_name", name);
        bundle.putInt("extra_repeat_mode", mode);
        bundle.putInt("extra_title_background_color", color);
        bundle.putString("extra_mesh_id", mMeshId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshAlarm", bundle));
    }

    @Override
    public void gotoAlarmActivity(String dpCode) {

    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        iTuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback callback) {
        iTuyaDevice.saveDeviceProperty(code, value, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The mesh listener is unregistered before the mesh instance is destroyed, so no callback
        // fires on a torn-down presenter.
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        }
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.onDestroy();
        }

        if (iTuyaDevice != null) {
            iTuyaDevice.onDestroy();
        }

        //取消Toast
        ToastUtil.cancel();
    }

    @Override
    public int getMenuType() {
        L.d(TAG, "rn getMenuType");
        // Checked in priority order: shared devices get 4 even when they support groups, then
        // group support gets 6, and everything else gets 8.
        if (isShare()) {
            return 4;
        } else if (devBean.isSupportGroup()) {
            return 6;
        } else {
            return 8;
        }
    }

    @Override
    public String getTitle() {
        // Reads the cache each time so a renamed device shows its current name, and returns ""
        // once the device is gone.
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (devBean != null) {
            return devBean.getName();
        }
        return "";
    }

    @Override
    public Object getDevInfo() {
        // Returns null when the device is no longer cached; otherwise DeviceRNWrap builds the map.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return null;
        }
        return getDevInfo(deviceBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean bean) {
        L.d(TAG, "rn bluemesh getDevInfo");
        return DeviceRNWrap.wrapRNDeviceBean(bean);
    }


    /**
     * Marks the removal as started by the user, so the onRemoved handler skips the unbound-device
     * dialog.
     */
    public void onEvent(SelfRemove model){
        isSelfRemove = true;
    }
}
