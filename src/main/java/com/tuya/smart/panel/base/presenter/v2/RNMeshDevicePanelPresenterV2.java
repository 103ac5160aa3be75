/*
 * Connects a React Native panel to a mesh device and keeps the two in step. It registers a device
 * listener that forwards data-point updates, online state, network changes and removals to the
 * panel manager. It also routes panel commands to the device. Tuya BLE mesh devices (isTuyaMesh)
 * delay offline notices by two seconds through a handler and echo successful commands to the panel
 * and the local cache. Other mesh devices drop a repeated work_mode value before sending. send and
 * the listener read isTuyaMesh, mMeshId and mHandler, which only initDevice sets.
 */
package com.tuya.smart.panel.base.presenter.v2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.IMeshCommonControl;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.presenter.RNPanelEventManager;
import com.tuya.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.tuya.smart.panel.base.utils.ParseMeshUtils;
import com.tuya.smart.rnplugin.tyrctpanelmanager.R;
import com.tuya.smart.rnplugin.tyrctpanelmanager.action.OTAUpgradeManager;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IExtDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.DpsInfoBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RNMeshDevicePanelPresenterV2 extends BaseDeviceRNPanelPresenter {

    /**
     * Becomes true once a local status query succeeds, and is cleared on query error and on going
     * offline, so the next online event queries again.
     */
    private boolean isAlreadyRequestStatus = false;

    private OTAUpgradeManager mUpgradeManager;
    private String mMeshId;
    private static final String TAG = "RNMeshDevicePanelPresenterV2";
    /**
     * Set in initDevice from isBlueMesh; it chooses the send path, the rule for forwarding
     * non-local dp updates, and whether offline notices are delayed.
     */
    private boolean isTuyaMesh;
    /**
     * Dp ids checked by updateCache: a command holding id 1, id 49, or any id from 42 through 47
     * is not echoed.
     */
    private static final String BLE_ELE_SWITCH = "1";
    private static final String BLE_ELE_SWITCH_1 = "42";
    private static final String BLE_ELE_SWITCH_6 = "47";
    private static final String BLE_ELE_TIMER = "48";
    private static final String BLE_ELE_GET_TIMER = "49";
    /**
     * Message code for the delayed offline notice; the same code is removed again when the device
     * comes back online.
     */
    private static final int MSG_OFFLINE_WHAT = 0xF1;
    private MyHandler mHandler;

    public RNMeshDevicePanelPresenterV2(Activity context, String devId) {
        super(context, devId);
    }

    @Override
    boolean needInitGateWay() {
        // A gateway is needed only for SIG mesh devices behind a Wi-Fi gateway; a null deviceBean
        // gives false.
        if (deviceBean != null && deviceBean.isSigMeshWifi()) {
            return true;
        }
        return false;
    }

    @Override
    void initDevice() {


        if (deviceBean != null) {
            mMeshId = deviceBean.getMeshId();
            L.e(TAG, "request MeshDeviceInfo===>" + deviceBean.getIsOnline());
            mManager.notifyDevOnline(deviceBean.getIsOnline());
        }
        // Keeps mMeshId non-null for the mesh id comparison in onNetworkStatusChanged and for the
        // alarm bundle.
        if (mMeshId == null) mMeshId = "";
        initDeviceListener();
        requestDeviceInfo();
        // Failures while setting up the upgrade are caught and printed, so the mesh flag and
        // handler below are still set.
        try {
            initUpgrade();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        isTuyaMesh = deviceBean.isBlueMesh();
        if (isTuyaMesh) {
            // The handler holds the manager only through a weak reference, so a pending offline
            // message does not keep the manager reachable.
            mHandler = new MyHandler(new WeakReference<>(mManager));
        }


    }

    private void initUpgrade() {
        mUpgradeManager = new OTAUpgradeManager();
        // mUpgradeManager is assigned before the runnable is queued, so the UI-thread call always
        // sees it.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUpgradeManager.upgradeMeshDevice(mContext, mDevId);
            }
        });
    }

    private void initDeviceListener() {
        IDevListener mIDevListener;
        // Virtual devices only get dp updates forwarded; status, network, removal and info events
        // are not listened to.
        if (deviceBean.isVirtual()) {
            mIDevListener = new IDevDpUpdateListener() {
                @Override
                public void onDpUpdate(String devId, String dps) {
                    publishDpsToPanel(dps);
                }
            };
        } else {
            mIDevListener = new IExtDevListener() {

                @Override
                public void onDpUpdate(String devId, DpsInfoBean dpsInfoBean) {
                    L.d(TAG, "devId:" + devId + " now nodeId:" + deviceBean.getNodeId() + "  dps:" + dpsInfoBean.getDps());
                    /**
                     * 1.来源为0的dp：直接透传给前端
                     * 2.其他来源：sigmesh设备直接透传，blemesh设备仅在非本地在线时透传
                     */
                    if (dpsInfoBean.getDpsSource() == 0) {
                        publishDpsToPanel(dpsInfoBean.getDps());
                    } else {
                        if (deviceBean.isSigMesh()) {
                            publishDpsToPanel(dpsInfoBean.getDps());
                        } else if (isTuyaMesh) {
                            if (!deviceBean.getIsLocalOnline()) {
                                publishDpsToPanel(dpsInfoBean.getDps());
                            }
                        }
                    }
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {

                    DeviceBean devBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
                    //blemesh设备离线时延迟2s通知，期间重新上线则取消离线通知
                    if (online) {
                        L.d(TAG, "notify panel online:" + devBean.getIsOnline());
                        // For Tuya mesh, any pending offline message is cancelled and the panel is
                        // told online directly; other meshes report ParseMeshUtils.isMeshOnline
                        // instead.
                        if (isTuyaMesh && mHandler != null) {
                            mHandler.removeMessages(MSG_OFFLINE_WHAT);
                            mManager.notifyDevOnline(true);
                        } else {
                            mManager.notifyDevOnline(ParseMeshUtils.isMeshOnline(devBean));
                        }

                        // Queries status only if the last query did not succeed; since going
                        // offline clears the flag, every offline-then-online cycle triggers a
                        // fresh query.
                        if (!isAlreadyRequestStatus) {
                            requestDeviceInfo();
                        }
                    } else {
                        L.d(TAG, "notify panel online:" + devBean.getIsOnline());
                        isAlreadyRequestStatus = false;
                        if (isTuyaMesh && mHandler != null) {
                            L.d(TAG, "delay 2s to notify offline");
                            // Example: offline at time t and online at t+1.5s removes the message,
                            // so the panel never sees offline; coming back at t+2.5s means the
                            // panel sees offline, then online.
                            mHandler.sendEmptyMessageDelayed(MSG_OFFLINE_WHAT, 2000);
                        } else {
                            mManager.notifyDevOnline(devBean.getIsOnline());
                        }
                    }

                }

                @Override
                public void onNetworkStatusChanged(String meshId, boolean status) {
                    // Only network changes for this device's own mesh reach the panel.
                    if (TextUtils.equals(meshId, mMeshId)) {
                        mManager.networkChanged(status);
                    }
                }

                @Override
                public void onRemoved(String devId) {
                    L.e(TAG, "onRemoved currentId:" + mDevId + "  removeId" + devId);
                    // Removal of this device shows a device-unbound dialog on the home route,
                    // unless onEvent marked the removal as the user's own or the activity is
                    // finishing.
                    if (devId.equals(mDevId)) {
                        if (!isSelfRemove && !mContext.isFinishing()) {
                            UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
                            urlBuilder.putString("event_type", "show_dialog");
                            urlBuilder.putString("dialog_id", "devRemove");
                            String txt = mContext.getString(R.string.device_has_unbinded);
                            urlBuilder.putString("dialog_txt", txt);
                            UrlRouter.execute(urlBuilder);
                        }

                    } else {
                        // For other ids, only a non-Tuya mesh Wi-Fi gateway reports the removal to
                        // the panel, as a sub-device "rm".
                        if (!isTuyaMesh && deviceBean.isBleMeshWifi()) { //网关下的子设备被移除。
                            L.e(TAG, "publishSubDevAddOrRemove " + devId);
                            mManager.publishSubDevAddOrRemove(devId, "rm", null);
                        }
                    }
                }

                @Override
                public void onDevInfoUpdate(String devId) {
                    mManager.deviceChanged();
                }

            };
        }
        // Each call registers one new listener on mDevice.
        mDevice.registerDevListener(mIDevListener);

    }

    @Override
    public void send(final String command, final IResultCallback callback) {
        L.d(TAG, "rn sendCommand:" + command + "  nodeId" + deviceBean.getNodeId());
        // Virtual devices publish the command unchanged; otherwise the mesh type picks between the
        // echoing path and the work_mode filtering path.
        if (deviceBean.isVirtual()) {
            L.d(TAG, "control vdevo");
            mDevice.publishDps(command, callback);
        } else {
            if (isTuyaMesh) {
                publishDpsForTuyaMesh(command, callback);
            } else {

                publishDpsForSigMesh(command, callback);
            }
        }
    }


    private void publishDpsForTuyaMesh(final String command, final IResultCallback callback) {
        if (mDevice != null) {
            mDevice.publishDps(command, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    L.e(TAG, "rn send onError :" + errorCode + "  " + errorMsg);
                    callback.onError(errorCode, errorMsg);

                    // Error code 13002 also marks the panel offline, after the error has been
                    // passed to the caller.
                    if (errorCode.equals("13002")) {
                        mManager.notifyDevOnline(false);
                    }
                }

                @Override
                public void onSuccess() {
                    L.e(TAG, "rn send onSuccess ");
                    callback.onSuccess();
                    // The command is echoed to the panel and the cache only after the device
                    // accepts it.
                    updateCache(command);
                }
            });
        }
    }

    private void publishDpsForSigMesh(final String command, final IResultCallback callback) {
        // Parsed into a LinkedHashMap so the command keeps its dp order when it is re-serialised.
        LinkedHashMap<String, Object> message = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        //去除重复的dp数据
        Map<String,SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
        // Skips dps until the first one whose schema code is work_mode, then stops after handling
        // it, whether or not it was removed; removing the entry is followed at once by break, so
        // the iteration never continues past the removal.
        for (Map.Entry<String, Object> entry : message.entrySet()) { //遍历key
            String dpId = entry.getKey();
            SchemaBean schemaBean = schemaBeanMap.get(dpId);
            if (!TextUtils.equals("work_mode", schemaBean.getCode())) { //特殊处理work_mode
                continue;
            }
            DeviceBean newDevBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
            // Example: command {"2":"white","3":100}, dp 2 is work_mode, cache holds "white": the
            // panel gets {"2":"white"} and the device gets {"3":100}.
            if (newDevBean != null && TextUtils.equals((String) entry.getValue(), (String) newDevBean.getDps().get(dpId))) {
                LinkedHashMap<String, Object> removeMap = new LinkedHashMap<>();
                removeMap.put(dpId,entry.getValue());
                mManager.publishDps(new JSONObject(removeMap).toJSONString());//先将work_mode的值更新给react
                message.remove(dpId);
            }
            break;
        }
        // If work_mode was the only dp and it matched the cache, nothing is sent and the caller
        // still gets success.
        if (message.size() == 0) {
            L.d(TAG, "no effective data send");
            callback.onSuccess();
            return;
        }

        // WriteMapNullValue keeps dps whose value is null in the JSON sent to the device.
        String newCommand = JSONObject.toJSONString(message, SerializerFeature.WriteMapNullValue);
        mDevice.publishDps(newCommand, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "rn send onError :" + errorCode + "  " + errorMsg);
                callback.onError(errorCode, errorMsg);

                if (errorCode.equals("13002")) {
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


    @Override
    public void gotoDpAlarmActivity(String dpJsonString, String alarmName, int repeat, int bgColor) {
        Bundle mBundle = new Bundle();
        // The device id fills both the gateway and device extras, and the mesh id is added for the
        // mesh alarm screen.
        mBundle.putString("extra_gwid", mDevId);
        mBundle.putString("extra_devid", mDevId);
        mBundle.putString("extra_dp", dpJsonString);
        mBundle.putString("extra_task_name", alarmName);
        mBundle.putInt("extra_repeat_mode", repeat);
        mBundle.putInt("extra_title_background_color", bgColor);
        mBundle.putString("extra_mesh_id", mMeshId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshAlarm", mBundle));
    }


    @Override
    public void gotoBleAlarmActivity(String dpJsonString, String alarmName, int repeat, int bgColor) {

    }


    private void publishDpsToPanel(String dps) {
        // Forwards only dp ids present in the schema; with a null schema nothing is published.
        // Example: {"1":true,"99":5} with only dp 1 in the schema publishes {"1":true}. Order is
        // not kept, since sendMap is a HashMap.
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
        if (schemaBeanMap != null) {
            LinkedHashMap<String, Object> message = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            Map<String, Object> sendMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : message.entrySet()) { //遍历key
                if (schemaBeanMap.containsKey(entry.getKey())) {
                    sendMap.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(sendMap);
            mManager.publishDps(jsonObject.toJSONString());
        }
    }

    private void requestDeviceInfo() {
        // Asks the mesh control to query this node's status locally; the result only sets
        // isAlreadyRequestStatus, and nothing happens without a mesh control.
        IMeshCommonControl meshCommonControl = InnerDeviceCoreProxy.getMeshControl(mDevId);
        if (meshCommonControl != null) {

            meshCommonControl.querySubDevStatusByLocal(deviceBean.getCategory(), deviceBean.getNodeId(), new IResultCallback() {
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
    }

    @Override
    public int getMenuType() {
        L.d(TAG, "rn getMenuType");
        // Shared devices get 4 even if they support groups; otherwise group support gives 6, else
        // 8.
        if (isShare()) {
            return 4;
        } else if (deviceBean.isSupportGroup()) {
            return 6;
        }
        return 8;
    }

    @Override
    public boolean isTasteDeviceMoreClick() {
        return false;
    }

    @Override
    public void onEvent(SelfRemove model) {
        // Marks the coming removal as the user's own, so onRemoved shows no dialog.
        isSelfRemove = true;
    }

    private void updateCache(String command) {
        /**
         * 命令中包含开关（1）、单插（42-47）或49时不处理；
         * 否则将命令直接推送给面板并更新本地缓存
         */
        LinkedHashMap<String, Object> message = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
        });

        DeviceRespBean deviceRespBean = InnerDeviceCoreProxy.getDeviceRespBean(mDevId);
        Map<String, Object> deviceDps = deviceRespBean.getDps();
        // One excluded dp id anywhere aborts the whole echo: {"2":10,"43":true} publishes nothing,
        // while {"2":10} is published and merged into the cache. Keys go through Integer.parseInt,
        // so each must be numeric text.
        for (Map.Entry<String, Object> entry : message.entrySet()) { //遍历key
            if (TextUtils.equals(entry.getKey(), BLE_ELE_SWITCH)) return;
            if (TextUtils.equals(entry.getKey(), BLE_ELE_GET_TIMER)) return;
            if (Integer.parseInt(entry.getKey()) >= Integer.parseInt(BLE_ELE_SWITCH_1) && Integer.parseInt(entry.getKey()) <= Integer.parseInt(BLE_ELE_SWITCH_6)) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject(message);
        mManager.publishDps(jsonObject.toJSONString());
        if (deviceDps != null) {
            deviceDps.putAll(message); //更新本地缓存
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops a pending offline message so it is not delivered after the panel is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public WritableMap getDevInfo() {
        // Reads the current bean rather than the field; returns null when the device is no longer
        // known.
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        if (deviceBean == null) return null;
        return getDevInfo(deviceBean);
    }

    /**
     * Static, so it holds no reference to the presenter; it only reaches the manager, weakly.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<RNPanelEventManager> mManager;

        public MyHandler(WeakReference<RNPanelEventManager> mManager) {
            this.mManager = mManager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the offline code is handled; if the manager was already collected, the message
            // is ignored.
            if (msg.what == MSG_OFFLINE_WHAT) {
                if (mManager.get() != null)
                    mManager.get().notifyDevOnline(false);
            }
        }
    }
}
