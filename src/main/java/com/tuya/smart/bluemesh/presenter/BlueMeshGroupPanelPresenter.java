/*
 * Bridges a React Native group panel to a Bluetooth mesh group, using one member device as the
 * reference node. The constructor looks up that device's bean and mesh id, builds mesh-device and
 * device instances, and registers a mesh listener. The listener forwards that node's dp reports to
 * the panel, filtered by its schema. It also registers this presenter as group listener and asks
 * the node for its local status. Panel commands are parsed, multicast to the group's local id, and
 * on success echoed to the panel and merged into the cached dps. onDestroy releases the listeners
 * and instances, and a SelfRemove event suppresses the removal dialog.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.util.DeviceRNWrap;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.GroupNameEditEvent;
import com.syteno.stencil.event.type.GroupNameEditEventModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class BlueMeshGroupPanelPresenter extends RNPanelPresenter implements GroupNameEditEvent, IGroupListener {
    private final static String TAG ="BlueMeshRNGroup huohuo";
    private final String mDevId;
    /**
     * Bean of the device the panel was opened with, read once from the cache; when null, no dps
     * reach the panel and no status query is sent.
     */
    private final DeviceBean firstDevBean;
    private final ITuyaDevice iTuyaDevice;
    private final long groupId;
    /**
     * Filled by initGroup; when the group is not cached it stays null and mGroup is never created,
     * so checkGroupInit rejects every command.
     */
    private GroupBean groupBean;
    private final ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    /**
     * Holds the device's category, which is passed as the vendor id of the local status query.
     */
    private String mVendorId;
    private ITuyaBlueMeshGroup mGroup;
    private String mMeshId;

    public BlueMeshGroupPanelPresenter(Activity mActivity, String devId, long groupId) {
        super(mActivity);
        this.mDevId = devId;
        this.groupId = groupId;
        firstDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (firstDevBean!=null) {
            mMeshId = firstDevBean.getMeshId();
        }
        // Falls back to an empty string so the mesh device instance and the alarm bundle never
        // receive a null mesh id.
        if (mMeshId ==null) {
            mMeshId ="";
        }
        mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        if (firstDevBean!=null) {
            mVendorId = firstDevBean.getCategory();
        }
        L.d(TAG,"BlueMeshGroupPanelPresenter  groupId:"+groupId+"  mVendorId:"+mVendorId);
        // Registered for the presenter's lifetime and removed again in onDestroy.
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean isFromLocal) {
                L.d(TAG,"nodeId:"+nodeId+"  dps:"+dps);
                // Dps from any other mesh node are dropped; only the node of the device this panel
                // was opened with feeds the group panel; without its device bean, none does.
                if (firstDevBean != null && nodeId.equals(firstDevBean.getNodeId())) {
                    // Local reports always reach the panel; remote ones only while the node is not
                    // locally online, so a locally reachable node is driven by local reports
                    // alone.
                    if (isFromLocal) {
                        publishDpsToPanel(dps);
                    }else {
                        //非本地上报的数据：子设备本地离线时也推送给面板
                        if (!firstDevBean.getIsLocalOnline()) {
                            publishDpsToPanel(dps);
                        }
                    }
                }
            }

            @Override
            public void onRemoved(String nodeId) {
            }

            @Override
            public void onStatusChanged(List<String> online, List<String> offline, String devId) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }

            @Override
            public void onRawDataUpdate(byte[] data) {

            }
        });
        // initGroup sets groupBean and mGroup, which send and checkGroupInit depend on.
        initGroup();
        requestDeviceInfo();
    }

    private void requestDeviceInfo() {
        if (firstDevBean == null) {
            return;
        }
        // Passes no callback, so the outcome of the query is not observed here.
        mTuyaBlueMeshDevice.querySubDevStatusByLocal(mVendorId,firstDevBean.getNodeId(),null);
    }


    private void initGroup() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean == null) {
            return;
        }
        mGroup = TuyaHomeSdk.newBlueMeshGroupInstance(groupId);
        mGroup.registerGroupListener(this);

    }


    @Override
    public void gotoMoreActivity() {
        L.e(TAG,"rn gotoMoreActivity");
        PanelUtil.gotoMoreActivity(mContext, false, getMenuType(), mDevId, getTitle(),groupId);
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        L.e(TAG,"rn getDp:"+dpId);

    }

    @Override
    public void send(final String command, final IResultCallback callback) {
        L.e(TAG,"rn send:"+command);
        // Without a group instance the command is dropped and the panel is told the device is
        // offline.
        if (!checkGroupInit()) {
            return;
        }
        // The command is a JSON object of dp id to value, such as {"1":true,"2":50}. Its keys,
        // together with the device category, pick the vendor id used for the multicast.
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {

        });

        // Addressed to the group's local id, so the dps go to the group rather than to the single
        // device.
        mTuyaBlueMeshDevice.multicastDps(groupBean.getLocalId(), ParseMeshUtils.getVenderIdFromDp(dpMap.keySet(),firstDevBean.getCategory()), command, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG,"rn send onError :"+errorCode+"  "+errorMessage);
                callback.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                L.d(TAG,"rn send onSuccess ");
                callback.onSuccess();
                // The cache and panel are touched only after the multicast succeeds, and after the
                // caller's callback has run.
                updateCache(command);
            }
        });
    }

    public boolean checkGroupInit() {
        if (mGroup == null) {
            mManager.notifyDevOnline(false);
            return false;
        }
        return true;
    }

    /**
     * Echoes a successful command to the panel and merges it into the device's cached dps.
     * Existing keys are overwritten and new ones added, so a cache of {"1":false,"2":10} and a
     * command of {"1":true} give {"1":true,"2":10}.
     */
    private void updateCache(String command) {
        DeviceRespBean deviceRespBean = TuyaHomeSdk.getDataInstance().getDevRespBean(mDevId);
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {

        });
        Map<String, Object> deviceDps = deviceRespBean.getDps();
        JSONObject jsonObject = new JSONObject(dpMap);
        // The whole command is published, without the schema filtering applied to reported dps.
        mManager.publishDps(jsonObject.toJSONString());
        if (deviceDps != null) {
            deviceDps.putAll(dpMap);
        }
    }

    @Override
    public void sendByIntranet(String command, IResultCallback callback) {
        L.d(TAG,"rn sendByIntranet:"+command);
    }

    @Override
    public void sendByInternet(String command, IResultCallback callback) {
    }

    @Override
    public void gotoDpAlarmActivity(String params, String taskName, int repeat, int background) {
        Bundle bundle = new Bundle();
        // Both the gateway and device extras carry the same device id; the group id and mesh id
        // let the alarm page address the group.
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", params);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeat);
        bundle.putLong("extra_group_id", groupId);
        bundle.putInt("extra_title_background_color", background);
        bundle.putString("extra_mesh_id", mMeshId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshAlarm", bundle));
    }

    @Override
    public void gotoAlarmActivity(String params) {
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        // Properties are read and saved on the reference device, not on the group.
        iTuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String desJStr, String originJSonStr, IResultCallback callback) {
        iTuyaDevice.saveDeviceProperty(desJStr, originJSonStr, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTuyaBlueMeshDevice != null) {
            // The listener is unregistered before the instance is destroyed, so no dp callback
            // reaches a destroyed presenter.
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        }
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.onDestroy();
        }
        iTuyaDevice.onDestroy();
        if (mGroup != null) {
            mGroup.unRegisterGroupListener();
            mGroup.onDestroy();
        }

    }

    @Override
    public int getMenuType() {
        L.e(TAG,"rn getMenuType");
        int menuType;
        // The menu type depends only on whether the group is shared: 5 for shared, 7 otherwise.
        if (isShare()) {
            menuType = 5;
        } else {
            menuType = 7;
        }
        return menuType;
    }

    @Override
    public String getTitle() {
        // Re-read from the cache on each call so a renamed group shows its new name; this local
        // hides the field of the same name.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            return groupBean.getName();
        } else {
            return "";
        }
    }

    @Override
    public Object getDevInfo() {
        // Returns null when the device is no longer cached; otherwise it returns the RN map built
        // with this group's id.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return null;
        }
        return getDevInfo(deviceBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean bean) {
        L.d(TAG,"rn getDevInfo");
        return DeviceRNWrap.wrapRNDeviceBean(bean,groupId);
    }

    private void publishDpsToPanel(String dps) {
        // Only dp ids present in the device schema are passed on. With schema keys "1" and "2",
        // reported {"1":true,"9":3} publishes {"1":true}. Nothing is published when the schema map
        // is null.
        Map<String, SchemaBean> schemaBeanMap = firstDevBean.getSchemaMap();
        if (schemaBeanMap != null) {
            LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {

            });
            // A HashMap is used here, so the reported key order is not kept.
            Map<String, Object> sendMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : dpMap.entrySet()) {
                String key = entry.getKey();
                if (schemaBeanMap.containsKey(key)) {
                    sendMap.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(sendMap);
            mManager.publishDps(jsonObject.toJSONString());
        }
    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dps) {

    }

    @Override
    public void onDpUpdate(long groupId, String dpStr) {

    }

    @Override
    public void onGroupInfoUpdate(long groupId) {

    }

    @Override
    public void onGroupRemoved(long groupId) {
        L.d(TAG,"onRemoved"+groupId);
        // Reacts only to removal of this panel's group; the dialog is skipped when the removal
        // came from this panel or the activity is already finishing.
        if (this.groupId ==groupId) {
            if (!isSelfRemove && !mContext.isFinishing()) {
                UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
                urlBuilder.putString("event_type", "show_dialog");
                urlBuilder.putString("dialog_id", "devRemove");
                urlBuilder.putString("dialog_txt", mContext.getString(R.string.group_has_unbinded));
                UrlRouter.execute(urlBuilder);
            }
        }

    }

    @Override
    public void onEvent(GroupNameEditEventModel model) {
        // A group rename makes the panel reload its device info, which reads the new name through
        // getTitle.
        mManager.deviceChanged();
    }

    /**
     * Set by the SelfRemove event and read in onGroupRemoved; it is never reset.
     */
    private boolean isSelfRemove;

    public void onEvent(SelfRemove selfRemove) {
        isSelfRemove = true;
    }

}
