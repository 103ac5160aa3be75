/*
 * Connects a React Native device panel to one SIG mesh node, identified by a device id. The
 * constructor reads the cached DeviceBean and creates a mesh-level handle for its mesh id and a
 * per-device handle for the id. It registers listeners on both, reports the initial online state,
 * queries node status, starts an OTA check and, for sig-mesh Wi-Fi devices, attaches a gateway
 * sub-device listener. DP reports from the device are filtered against the schema and pushed to
 * the panel through mManager. Panel commands go out through send or getDp. isAlreadyRequestStatus
 * is shared between the status listener and requestDeviceInfo, so a new status query runs only
 * after a failure or an offline event.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.util.DeviceRNWrap;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class SigMeshPanelPresenter extends RNPanelPresenter {

    private static final String TAG = "SigMeshPanelPresenter";
    private final String mDevId;
    /**
     * Mesh-level handle built from mMeshId; used for local status queries and for publishing DPs
     * to non-virtual nodes.
     */
    private final ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    /**
     * Per-device handle, used for virtual devices, device properties and DP info queries.
     */
    private final ITuyaDevice iTuyaDevice;
    /**
     * Taken from devBean, or the empty string when the bean or its mesh id is null, so
     * newSigMeshDeviceInstance never receives null.
     */
    private String mMeshId;

    /**
     * Set only when the device is sig-mesh Wi-Fi; otherwise it stays null, which onDestroy checks
     * before unregistering.
     */
    private ITuyaGateway mGateWayDevice;
    /**
     * Read once in the constructor; later code calls it without null checks, so the device id must
     * already be in the SDK cache.
     */
    private final DeviceBean devBean;
    /**
     * Set to true after a successful local status query and cleared on failure or when the node
     * goes offline, so the next online event decides whether to query again.
     */
    private boolean isAlreadyRequestStatus = false;

    public SigMeshPanelPresenter(Activity activity, String devId) {
        super(activity);
        mDevId = devId;
        devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (devBean != null) {
            mMeshId = devBean.getMeshId();
        }
        if (mMeshId == null) {
            mMeshId = "";
        }
        mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        iTuyaDevice.registerDevListener(new IDevListener() {

            @Override
            public void onDpUpdate(String devId, String dpStr) {
                // Only virtual devices forward DPs from this listener; real nodes reach the panel
                // through the mesh listener below.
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

        L.d(TAG, "devId:" + devId + "  mMeshId:" + mMeshId);
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean isFromLocal) {
                L.d(TAG, "nodeId:" + nodeId + " now nodeId:" + devBean.getNodeId() + "  dps:" + dps);
                // The mesh listener receives reports for every node in the mesh; only a report
                // whose nodeId equals this device's node is forwarded.
                if (devBean.getNodeId().equals(nodeId)) {
                    if (isFromLocal) {
                        publishDpsToPanel(dps);
                    } else {
                        publishDpsToPanel(dps);
                    }
                }
            }

            @Override
            public void onStatusChanged(List<String> online, List<String> offline, String gwId) {
                // Reads the bean again here instead of using devBean, so the online flag reported
                // is the current one; events arriving after the device leaves the cache are
                // ignored.
                DeviceBean baseDev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (baseDev == null) return;
                if (online != null) {
                    for (String nodeId : online) {
                        if (TextUtils.equals(baseDev.getNodeId(), nodeId)) {
                            L.d(TAG, "notify panel online:" + baseDev.getIsOnline());
                            mManager.notifyDevOnline(ParseMeshUtils.isMeshOnline(baseDev));
                            // The status query runs only while no query has succeeded since the
                            // last offline event, so repeated online reports for the same node do
                            // not query again.
                            if (!isAlreadyRequestStatus) {
                                requestDeviceInfo();
                            }
                        }
                    }
                }
                if (offline != null) {
                    for (String nodeId : offline) {
                        if (TextUtils.equals(baseDev.getNodeId(), nodeId)) {
                            L.d(TAG, "notify panel online:" + baseDev.getIsOnline());
                            // Clearing the flag makes the next online event for this node query
                            // its status again.
                            isAlreadyRequestStatus = false;
                            mManager.notifyDevOnline(baseDev.getIsOnline());
                        }
                    }
                }
            }

            @Override
            public void onNetworkStatusChanged(String meshId, boolean status) {
                // Network changes arrive per mesh id, and only those for this device's mesh reach
                // the panel.
                if (TextUtils.equals(meshId, mMeshId)) {
                    mManager.networkChanged(status);
                }
            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {
                if (mDevId.equals(devId)) {
                    mManager.deviceChanged();
                }
            }

            @Override
            public void onRemoved(String devId) {
                L.e(TAG, "onRemoved currentId:" + mDevId + "  removeId" + devId);
                if (devId.equals(mDevId)) {
                    // isSelfRemove is set when the panel removed the device itself, and then no
                    // dialog is shown. Otherwise, while the activity is still alive, the home
                    // route is asked to show the device-removed dialog.
                    if (isSelfRemove) return;
                    if (!activity.isFinishing()) {
                        UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
                        urlBuilder.putString("event_type", "show_dialog");
                        urlBuilder.putString("dialog_id", "devRemove");
                        urlBuilder.putString("dialog_txt", mContext.getString(R.string.device_has_unbinded));
                        UrlRouter.execute(urlBuilder);
                    }
                } else {
                    // Removal of any other device is relayed to the panel as a sub-device "rm"
                    // event with no device info, but only when this device is a BLE mesh Wi-Fi
                    // device.
                    if (devBean.isBleMeshWifi()) {
                        L.e(TAG, "publishSubDevAddOrRemove " + devId);
                        mManager.publishSubDevAddOrRemove(devId, "rm", null);
                    }
                }
            }
        });
        L.e(TAG, "requestDeviceInfo  " + devBean.getIsOnline());
        // Reports the initial online state and starts a status query; the query's result sets
        // isAlreadyRequestStatus.
        mManager.notifyDevOnline(devBean.getIsOnline());
        requestDeviceInfo();
        // Any Throwable from starting the OTA check is swallowed, so construction still reaches
        // the gateway setup.
        try {
            initUpgrade();
        } catch (Throwable throwable) {

        }

        if (devBean.isSigMeshWifi()) {
            initGateWay();
        }
    }

    /**
     * Runs the OTA auto check on the UI thread and stops if the device is no longer cached. If an
     * update is already UPDATING on a sig-mesh Wi-Fi device, it opens the OTA screen directly. If
     * it is READY and the device is online, it shows the upgrade dialog. Confirming that dialog
     * opens the OTA screen for sig-mesh Wi-Fi devices, or else routes to "update_firmware" with
     * devId, meshId and isNight set to false. Errors from both checks are ignored.
     */
    private void initUpgrade() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) return;
                OTABaseCheckManager.autoCheck(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
                    @Override
                    public void onError(String errorCode, String error) {
                    }

                    @Override
                    public void onSuccess(List<UpgradeInfoBean> upgradeInfos, OTABaseCheckManager.CheckStatusEnum upgradeStatus) {
                        if (upgradeStatus == OTABaseCheckManager.CheckStatusEnum.UPDATING) {
                            if (deviceBean.isSigMeshWifi()) {
                                OTAUpdateActivity.gotoOTAActivity(mContext, mDevId, false);
                            }
                        } else if (upgradeStatus == OTABaseCheckManager.CheckStatusEnum.READY && deviceBean.getIsOnline()) {
                            OTABaseCheckManager.showUpgradeInfoDialog(mContext, mDevId, upgradeInfos, new OTABaseCheckManager.ICheckResult() {
                                @Override
                                public void onError(String errorCode, String error) {

                                }

                                @Override
                                public void onSuccess(List<UpgradeInfoBean> upgradeInfos, OTABaseCheckManager.CheckStatusEnum upgradeStatus) {
                                    if (deviceBean.isSigMeshWifi()) {
                                        OTAUpdateActivity.gotoOTAActivity(mContext, mDevId, false);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("devId", mDevId);
                                        bundle.putString("meshId", mMeshId);
                                        bundle.putBoolean("isNight", false);
                                        UrlBuilder urlBuilder = new UrlBuilder(mContext, "update_firmware");
                                        urlBuilder.putExtras(bundle);
                                        UrlRouter.execute(urlBuilder);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates the gateway handle and registers a listener that relays sub-device DPs, additions,
     * removals, info and status changes to the panel. The current home id is read once here and
     * captured by the listener for its owner checks.
     */
    private void initGateWay() {
        mGateWayDevice = TuyaHomeSdk.newGatewayInstance(mDevId);
        AbsFamilyService mAbsFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = mAbsFamilyService.getCurrentHomeId();

        ISubDevListener gateWaySubListener = new ISubDevListener() {

            @Override
            public void onSubDevDpUpdate(String cid, String dpStr) {
                L.d(TAG, "onSubDevDpUpdate() called with: cid = [" + cid + "], dpStr = [" + dpStr + "]");

                // cid is a node id under this gateway; it is resolved to a sub-device bean to
                // obtain that device's devId, and unknown cids are dropped.
                DeviceBean subDeviceBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, cid);
                if (subDeviceBean != null) {
                    String devId = subDeviceBean.getDevId();
                    // The 433 Wi-Fi check runs on the gateway's own bean (mDevId), not on the
                    // sub-device. It chooses between the Wi-Fi sub-device channel and the plain
                    // sub-device DP channel.
                    DeviceBean subDev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                    if (subDev.is433Wifi()) {
                        mManager.publishWifiSubDevDpDataChange(devId, dpStr);
                    } else {
                        mManager.publishSubDevDps(devId, dpStr);
                    }
                }
            }

            @Override
            public void onSubDevRemoved(String devId) {
                L.d(TAG, "onSubDevRemoved() called with: devId = [" + devId + "]");
                DeviceBean subDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                // The bean may already be gone for a removed device; whatever getDevInfo returns
                // for it is passed along with the "rm" action.
                mManager.publishSubDevAddOrRemove(devId, "rm", getDevInfo(subDeviceBean));
            }

            @Override
            public void onSubDevAdded(String devId) {
                L.d(TAG, "onSubDevAdded() called with: devId = [" + devId + "]");
                DeviceBean aDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                mManager.publishSubDevAddOrRemove(devId, "add", getDevInfo(aDevBean));
            }

            @Override
            public void onSubDevInfoUpdate(String devId) {
                L.d(TAG, "onSubDevInfoUpdate() called with: devId = [" + devId + "]");
                DeviceBean subDev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                // Publishes only when the owner id equals the home id as text; for example, homeId
                // 123 matches ownerId "123".
                if (String.valueOf(homeId).equals(subDev.getOwnerId())) {
                    mManager.publishSubInfoUpdate(devId, getDevInfo(subDev));
                }
            }

            @Override
            public void onSubDevStatusChanged(List<String> onlineList, List<String> offlineList) {
                L.d(TAG, "onSubDevStatusChanged() called with: onlineList = [" + onlineList + "], offlineList = [" + offlineList + "]");
                // Online and offline lists are handled the same way. Each cid that resolves to a
                // sub-device of this gateway in the current home has its full wrapped info
                // published again.
                for (String onlineCid : onlineList) {
                    DeviceBean subDeviceBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, onlineCid);
                    if (subDeviceBean != null && String.valueOf(homeId).equals(subDeviceBean.getOwnerId())) {
                        mManager.publishSubInfoUpdate(subDeviceBean.getDevId(), getDevInfo(subDeviceBean));
                    }
                }
                for (String offlineCid : offlineList) {
                    DeviceBean subDeviceBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, offlineCid);
                    if (subDeviceBean != null && String.valueOf(homeId).equals(subDeviceBean.getOwnerId())) {
                        mManager.publishSubInfoUpdate(subDeviceBean.getDevId(), getDevInfo(subDeviceBean));
                    }
                }
            }
        };
        // The listener is registered only when the SDK returned a gateway handle.
        if (mGateWayDevice != null) mGateWayDevice.registerSubDevListener(gateWaySubListener);


    }

    /**
     * Asks the mesh handle to query this node's status locally by category and node id. The
     * callback only records success or failure in isAlreadyRequestStatus, which the status
     * listener reads before querying again.
     */
    private void requestDeviceInfo() {
        mTuyaBlueMeshDevice.querySubDevStatusByLocal(devBean.getCategory(), devBean.getNodeId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                isAlreadyRequestStatus = false;
            }

            @Override
            public void onSuccess() {
                isAlreadyRequestStatus = true;
            }
        });
    }

    /**
     * Parses the DP report into an ordered map and keeps only keys that exist in the schema. For
     * example, {"1":true,"99":5} with a schema holding only "1" publishes {"1":true}. Nothing is
     * published when the schema map is null, and because sendMap is a HashMap the report's key
     * order is not kept.
     */
    private void publishDpsToPanel(String dps) {
        Map<String, SchemaBean> schemaBeanMap = devBean.getSchemaMap();
        if (schemaBeanMap != null) {
            Map<String, Object> sendMap = new HashMap<>();
            LinkedHashMap<String, Object> mapTypes = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            for (Map.Entry<String, Object> entry : mapTypes.entrySet()) {
                if (schemaBeanMap.containsKey(entry.getKey())) {
                    sendMap.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(sendMap);
            mManager.publishDps(jsonObject.toJSONString());
        }

    }


    /**
     * Set by onEvent when a SelfRemove event arrives; the mesh onRemoved handler checks it to skip
     * the removal dialog.
     */
    private boolean isSelfRemove;

    /**
     * Once set, the flag is never cleared for the life of this presenter.
     */
    public void onEvent(SelfRemove selfRemove) {
        isSelfRemove = true;
    }

    @Override
    public void gotoMoreActivity() {
        PanelUtil.gotoMoreActivity(mContext, false, getMenuType(), mDevId, getTitle(), -1L);
    }

    /**
     * Requests a single DP by publishing {dpid: null} to this node. WriteMapNullValue makes the
     * null appear in the JSON instead of the key being dropped, so dpid "20" gives {"20":null}.
     * Error code "13002" also marks the panel offline, in addition to failing the callback.
     */
    @Override
    public void getDp(String dpid, final IResultCallback callback) {
        L.d(TAG, "rn sendCommand:");
        LinkedHashMap<String, Object> sendMap = new LinkedHashMap<>();
        sendMap.put(dpid, null);
        mTuyaBlueMeshDevice.publishDps(devBean.getNodeId(), devBean.getCategory(), JSONObject.toJSONString(sendMap, SerializerFeature.WriteMapNullValue), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "rn send onError :" + code + "  " + error);
                callback.onError(code, error);
                if (code.equals("13002")) {
                    mManager.notifyDevOnline(false);
                }
            }

            @Override
            public void onSuccess() {
                L.e(TAG, "rn send onSuccess ");
                callback.onSuccess();
            }
        });
    }

    /**
     * Virtual devices get the raw command through the per-device handle. Otherwise, the loop finds
     * the first key whose schema code is "work_mode" and stops there. If its requested value,
     * compared as a string, equals the cached DP value, it is echoed to the panel and removed from
     * the command. For example, {"2":"white"} with cached "white" sends nothing and succeeds at
     * once. Any remaining DPs are published to the node with nulls kept, and error "13002" also
     * marks the panel offline.
     */
    @Override
    public void send(String cmd, final IResultCallback callback) {
        L.d(TAG, "rn sendCommand:" + cmd + "  nodeId" + devBean.getNodeId());
        if (devBean.isVirtual()) {
            L.d(TAG, "control vdevo");
            iTuyaDevice.publishDps(cmd, callback);
        } else {
            LinkedHashMap<String, Object> mapTypes = JSONObject.parseObject(cmd, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            Map<String, SchemaBean> schemaBeanMap = devBean.getSchemaMap();
            for (Map.Entry<String, Object> entry : mapTypes.entrySet()) {
                String key = entry.getKey();
                SchemaBean schemaBean = schemaBeanMap.get(key);
                if (TextUtils.equals("work_mode", schemaBean.getCode())) {
                    DeviceBean newDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                    if (newDevBean != null && TextUtils.equals((String) entry.getValue(), (String) newDevBean.getDps().get(key))) {
                        LinkedHashMap<String, Object> updateMap = new LinkedHashMap<>();
                        updateMap.put(key, entry.getValue());
                        mManager.publishDps(new JSONObject(updateMap).toJSONString());
                        mapTypes.remove(key);
                    }
                    break;
                }
            }
            if (mapTypes.size() == 0) {
                L.d(TAG, "no effective data send");
                callback.onSuccess();
            } else {
                String sendData = JSONObject.toJSONString(mapTypes, SerializerFeature.WriteMapNullValue);
                mTuyaBlueMeshDevice.publishDps(devBean.getNodeId(), devBean.getCategory(), sendData, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.e(TAG, "rn send onError :" + code + "  " + error);
                        callback.onError(code, error);
                        if (code.equals("13002")) {
                            mManager.notifyDevOnline(false);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        L.e(TAG, "rn send onSuccess ");
                        callback.onSuccess();
                    }
                });
            }
        }

    }

    /**
     * Re-serializes a DP command through an ordered map and pushes it to the panel as a DP report,
     * without sending anything to the device.
     */
    private void updateCache(String cmd) {
        LinkedHashMap<String, Object> mapTypes = JSONObject.parseObject(cmd, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        JSONObject jsonObject = new JSONObject(mapTypes);
        mManager.publishDps(jsonObject.toJSONString());
    }

    @Override
    public void sendByIntranet(String cmd, IResultCallback callback) {

    }

    @Override
    public void sendByInternet(String cmd, IResultCallback callback) {

    }

    /**
     * Routes to "meshAlarm", passing this device id as both the gateway id and the device id,
     * together with the DP object, task name, repeat mode, title color and mesh id.
     */
    @Override
    public void gotoDpAlarmActivity(String dpObj, String taskName, int repeat, int disableColor) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dpObj);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeat);
        bundle.putInt("extra_title_background_color", disableColor);
        bundle.putString("extra_mesh_id", mMeshId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshAlarm", bundle));
    }

    @Override
    public void gotoAlarmActivity(String extra) {
    }

    /**
     * Property reads and writes go through the per-device handle, not the mesh handle.
     */
    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        iTuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String id, String value, IResultCallback callback) {
        iTuyaDevice.saveDeviceProperty(id, value, callback);
    }

    /**
     * Calls super first, then unregisters the mesh listener before destroying the mesh handle. It
     * then drops the gateway listener if a gateway exists, destroys the per-device handle and
     * cancels any visible toast.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        }
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.onDestroy();
        }

        if (mGateWayDevice != null) mGateWayDevice.unRegisterSubDevListener();

        if (iTuyaDevice != null) {
            iTuyaDevice.onDestroy();
        }
        ToastUtil.cancel();
    }

    /**
     * Returns 4 for shared devices, 6 for devices that support groups and 8 otherwise; the shared
     * check comes first. gotoMoreActivity passes this value on.
     */
    @Override
    public int getMenuType() {
        L.d(TAG, "rn getMenuType");

        if (isShare()) {
            return 4;
        } else if (devBean.isSupportGroup()) {
            return 6;
        } else {
            return 8;
        }
    }

    /**
     * Reads the name from the cache on each call, so renames are picked up; returns the empty
     * string when the device is gone.
     */
    @Override
    public String getTitle() {
        String name = "";
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (bean != null) {
            name = bean.getName();
        }
        return name;
    }

    /**
     * Returns null when the device is no longer cached; otherwise it wraps the fresh bean through
     * the overload below.
     */
    @Override
    public Object getDevInfo() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return null;
        }
        return getDevInfo(deviceBean);
    }

    /**
     * Converts a bean into the React Native map form. The gateway listener uses this same
     * conversion for sub-device events.
     */
    @Override
    public WritableMap getDevInfo(DeviceBean devBean) {
        return DeviceRNWrap.wrapRNDeviceBean(devBean);
    }

    /**
     * Forwards the list of DP ids to the per-device handle's active DP query; the callback goes to
     * that handle unchanged.
     */
    @Override
    public void getDpsInfo(List<Integer> arrayList, IResultCallback callback) {
        if (iTuyaDevice != null) {
            iTuyaDevice.getInitiativeQueryDpsInfoWithDpsArray(arrayList, callback);
        }
    }
}
