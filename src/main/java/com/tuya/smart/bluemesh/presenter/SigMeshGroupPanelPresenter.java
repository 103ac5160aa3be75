/*
 * Drives a React Native panel for a Bluetooth SIG mesh group, using the member device named by
 * devId as the source of status and schema. The constructor resolves that device's mesh id,
 * creates mesh and device handles, and registers a mesh listener that filters data-point reports
 * and forwards them to the panel through mManager. It then loads the group and asks the node for
 * its local status. Panel commands go out as a multicast to the group's local id, and a successful
 * send is echoed back to the panel. A SelfRemove event sets a flag that stops onGroupRemoved from
 * showing its removal dialog, and onDestroy releases the listeners and handles.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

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

/**
 * Acts as the panel presenter for one group and receives group-name edit and group listener
 * callbacks.
 */
@Deprecated()
public class SigMeshGroupPanelPresenter extends RNPanelPresenter implements GroupNameEditEvent, IGroupListener {

    private static final String TAG = "SigMeshRNGroup";
    private final String mDevId;
    private final long groupId;
    /**
     * Read once in the constructor and null when the data cache has no bean for devId; dp
     * forwarding and the status query both skip work in that case.
     */
    private final DeviceBean firstDevBean;
    private ITuyaBlueMeshGroup mGroup;

    /**
     * Set by initGroup; when the group is not in the cache, it stays null and so does mGroup,
     * which makes checkGroupInit fail.
     */
    private GroupBean groupBean;
    /**
     * Set by onEvent(SelfRemove); once true, onGroupRemoved no longer shows the removal dialog.
     */
    private boolean isSelfRemove;
    private final ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    private String mMeshId;
    private final ITuyaDevice iTuyaDevice;

    public SigMeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        super(activity);
        this.mDevId = devId;
        this.groupId = groupId;
        firstDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (firstDevBean != null) {
            mMeshId = firstDevBean.getMeshId();
        }
        // A missing device bean or a bean without a mesh id both leave mMeshId null here, so it
        // falls back to an empty string for the SDK call and for the TextUtils.equals check in
        // onNetworkStatusChanged.
        if (mMeshId == null) {
            mMeshId = "";
        }
        mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        L.d(TAG, "BlueMeshGroupPanelPresenter" + "  groupId:" + groupId);
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {

            @Override
            public void onDpUpdate(String nodeId, String dps, boolean isFromLocal) {
                L.d(TAG, "nodeId:" + nodeId + "  dps:" + dps);
                // Only updates from this one node are forwarded, and none without its device
                // bean; other group members' reports never reach the panel.
                if (firstDevBean != null && nodeId.equals(firstDevBean.getNodeId())) {
                    // Locally received reports are forwarded at once.
                    if (isFromLocal) {
                        publishDpsToPanel(dps);
                    } else {
                        // remote updates are only forwarded while the device is not reachable locally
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
            public void onStatusChanged(List<String> onlineList, List<String> offlineList, String groupId) {

            }

            @Override
            public void onNetworkStatusChanged(String meshId, boolean online) {
                // Status changes for other mesh networks are ignored.
                if (TextUtils.equals(mMeshId, meshId)) {
                    mManager.networkChanged(online);
                }
            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {

            }

            @Override
            public void onDevInfoUpdate(String nodeId) {
                // Compares the stored devId with the reported nodeId as given.
                if (TextUtils.equals(mDevId, nodeId)) {
                    mManager.deviceChanged();
                }
            }
        });
        // The listener is registered before requestDeviceInfo sends its query, so a report caused
        // by the query can reach onDpUpdate.
        initGroup();
        requestDeviceInfo();
    }

    private void requestDeviceInfo() {
        if (firstDevBean == null) return;
        // No callback is passed; any reported status is expected through the mesh listener
        // registered in the constructor.
        mTuyaBlueMeshDevice.querySubDevStatusByLocal(firstDevBean.getCategory(), firstDevBean.getNodeId(), null);
    }

    private void initGroup() {
        groupBean=TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean == null) return;
        mGroup = TuyaHomeSdk.newSigMeshGroupInstance(groupId);
        mGroup.registerGroupListener(this);
    }

    @Override
    public void gotoMoreActivity() {
        L.e(TAG, "rn gotoMoreActivity");
        // Passes the menu type and group title computed below, together with the group id.
        PanelUtil.gotoMoreActivity(mContext, false, getMenuType(), mDevId, getTitle(), groupId);
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        L.e(TAG, "rn getDp:" + dpId);
    }

    @Override
    public void send(final String command, final IResultCallback callback) {
        L.e(TAG, "rn send:" + command);
        // If the group failed to load, the panel is marked offline and the callback is not
        // invoked.
        if (!checkGroupInit()) return;
        // The group is addressed by its local id, using the first device's category. On success,
        // the callback runs first, and then the same command JSON is pushed to the panel so it
        // shows the new values without waiting for a device report.
        mTuyaBlueMeshDevice.multicastDps(groupBean.getLocalId(),firstDevBean.getCategory(), command, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "rn send onError :" + code + "  " + error);
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "rn send onSuccess ");
                callback.onSuccess();
                mManager.publishDps(command);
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

    private void updateCache(String command) {
        DeviceRespBean deviceRespBean = TuyaHomeSdk.getDataInstance().getDevRespBean(mDevId);
        LinkedHashMap<String, Object> dps = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, Object> map = deviceRespBean.getDps();
        JSONObject cmdObject = new JSONObject(dps);
        mManager.publishDps(cmdObject.toJSONString());
        if (map != null) {
            map.putAll(dps);
        }
    }

    @Override
    public void sendByIntranet(final String command, final IResultCallback callback) {
        L.d(TAG, "rn sendByIntranet:" + command);

    }

    @Override
    public void sendByInternet(String command, IResultCallback callback) {
    }

    @Override
    public void gotoDpAlarmActivity(String dpId, String dpName, int dpType, int color) {
        Bundle bundle = new Bundle();
        // mDevId fills both the gateway and the device extras; the group id and mesh id go along
        // with the dp details.
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dpId);
        bundle.putString("extra_task_name", dpName);
        bundle.putInt("extra_repeat_mode", dpType);
        bundle.putLong("extra_group_id", groupId);
        bundle.putInt("extra_title_background_color", color);
        bundle.putString("extra_mesh_id", mMeshId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshAlarm", bundle));
    }

    @Override
    public void gotoAlarmActivity(String devBean) {

    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        // Property reads and writes go through the member device handle, not the group.
        iTuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String customKey, String value, IResultCallback callback) {
        iTuyaDevice.saveDeviceProperty(customKey,value,callback);
    }

    @Override
    public void onDestroy() {
        // The mesh listener is unregistered before the mesh handle is destroyed.
        super.onDestroy();
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        }
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.onDestroy();
        }
        iTuyaDevice.onDestroy();
        // mGroup is null when initGroup found no cached group, so it is checked before release.
        if (mGroup != null) {
            mGroup.unRegisterGroupListener();
            mGroup.onDestroy();
        }
    }

    @Override
    public int getMenuType() {
        L.e(TAG, "rn getMenuType");
        // Returns 5 when isShare() is true, otherwise 7.
        if (isShare()) {
            return 5;
        }
        return 7;
    }

    @Override
    public String getTitle() {
        // Re-reads the group on each call so a renamed group's current name is returned; the local
        // variable shadows the field.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            return groupBean.getName();
        }
        return "";

    }

    @Override
    public Object getDevInfo() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Returns null when the member device is no longer in the cache.
        if (deviceBean == null) return null;
        return getDevInfo(deviceBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean dev) {
        L.d(TAG, "rn group getDevInfo");
        // Wraps the member device's bean together with this group's id.
        return DeviceRNWrap.wrapRNDeviceBean(dev, groupId);
    }


    /**
     * Keeps only the dp ids present in the first device's schema. For example, with schema keys
     * "1" and "2", a report of {"1":true,"99":5} publishes {"1":true}. Nothing is published when
     * the schema map is null, and copying into a HashMap does not keep the report's key order.
     */
    private void publishDpsToPanel(String dps) {
        Map<String, SchemaBean> schemaMap = firstDevBean.getSchemaMap();
        if (schemaMap != null) {
            LinkedHashMap<String, Object> map = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            Map<String, Object> sendMap = new HashMap<>();

            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (schemaMap.containsKey(entry.getKey())) {
                    sendMap.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(sendMap);
            mManager.publishDps(jsonObject.toJSONString());
        }
    }

    @Override
    public void onEvent(GroupNameEditEventModel eventModel) {
        // Any group name edit triggers deviceChanged, whichever group it names, since the event
        // model is not inspected.
        mManager.deviceChanged();
    }

    @Override
    public void onDpUpdate(long groupId, String dps) {

    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes) {

    }

    @Override
    public void onGroupInfoUpdate(long groupId) {

    }

    @Override
    public void onGroupRemoved(long groupId) {
        L.d(TAG, "onRemoved" + groupId);
        // Removal of other groups is ignored; the dialog is shown only when this group is removed
        // and the activity is not finishing.
        if (this.groupId == groupId) {
            if (!isSelfRemove && !mContext.isFinishing()) {
                // Routes to the home screen with parameters asking it to show the device-removed
                // dialog with the group-unbound text.
                UrlBuilder builder = new UrlBuilder(mContext, "home");
                builder.putString("event_type", "show_dialog");
                builder.putString("dialog_id", "devRemove");
                builder.putString("dialog_txt", mContext.getString(R.string.group_has_unbinded));
                UrlRouter.execute(builder);
            }
        }
    }

    public void onEvent(SelfRemove removeEvent) {
        isSelfRemove = true;
    }

}
