/*
 * Drives a mesh group's control panel through the group's first device. The constructor reads that
 * device's mesh id and sig mesh flag, then creates a device instance whose listener forwards dp
 * updates, network changes and info changes to mManager. It then builds the group instance and
 * asks the mesh control to query the first device's status locally. Panel commands go out through
 * send as a multicast to the group's local id. On success they are echoed back to the panel,
 * either directly for sig mesh or after merging into the device's response dps. onDestroy releases
 * both instances.
 */
package com.tuya.smart.panel.base.presenter.v2.group;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.IMeshCommonControl;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.panel.base.utils.DeviceRNWrapUtils;
import com.tuya.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.sdk.api.IExtDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.DpsInfoBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class RNMeshGroupPanelPresenterV2 extends BaseGroupPanelPresenter {
    private static final String TAG = "RNMeshGroupPanelPresenterV2";

    GroupBean groupBean;
    private String mMeshId;
    private boolean isSigMesh;
    private final ITuyaDevice mTuyaMeshDevice;
    /**
     * Field initializers run after super(...) returns and before the constructor body, so mDevId
     * is already set when this lookup runs. Later code reuses this bean rather than reading the
     * cache again.
     */
    private final DeviceBean firstDevBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);

    public RNMeshGroupPanelPresenterV2(Activity activityContext, long groupId, String devId) {
        super(activityContext, groupId, devId);
        if (firstDevBean!=null) {
            mMeshId = firstDevBean.getMeshId();
            // A null mesh id becomes "", so the alarm bundle never carries null. If firstDevBean
            // is null, mMeshId stays null and isSigMesh stays false.
            if (mMeshId==null) mMeshId = "";
            isSigMesh = firstDevBean.isSigMesh();
        }

        mTuyaMeshDevice = InnerDeviceCoreProxy.newDeviceInstance(mDevId);
        mTuyaMeshDevice.registerDevListener(new IExtDevListener() {
            @Override
            public void onDpUpdate(String devId, DpsInfoBean dpsInfoBean) {
                L.d(TAG, "devId:" + devId + "  dps:" + dpsInfoBean.getDps());
                if (firstDevBean!=null) {
                    // Updates with dps source 0 are always forwarded. Updates from any other
                    // source are forwarded only while the first device is not locally online.
                    // Nothing is forwarded when firstDevBean is null.
                    if (dpsInfoBean.getDpsSource() == 0) {
                        publishDpsToPanel(dpsInfoBean.getDps());
                    } else {
                        if (!firstDevBean.getIsLocalOnline()) {
                            publishDpsToPanel(dpsInfoBean.getDps());
                        }
                    }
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
                // Only sig mesh groups pass network status changes to the manager. Other mesh
                // types ignore them.
                if (isSigMesh) {
                    mManager.networkChanged(status);
                }
            }


            @Override
            public void onDevInfoUpdate(String devId) {
                if (isSigMesh) {
                    mManager.deviceChanged();
                }
            }
        });
        // initGroup must run after isSigMesh is set, because that flag picks the kind of group
        // instance created.
        initGroup();
        // If the mesh control exists, requestDeviceInfo dereferences firstDevBean, so it needs the
        // first device to be cached.
        requestDeviceInfo();
    }

    private void initGroup() {
        groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        if (groupBean == null) {
            return;
        }
        // When no group bean is cached, initGroup returns before this line and leaves mTuyaGroup
        // untouched. checkGroupInit later uses that to report the panel as offline.
        mTuyaGroup = InnerDeviceCoreProxy.newMeshGroupInstance(mGroupId, isSigMesh);
        if (mTuyaGroup != null) {
            mTuyaGroup.registerGroupListener(this);
        }
    }

    private void requestDeviceInfo() {
        IMeshCommonControl meshCommonControl = InnerDeviceCoreProxy.getMeshControl(mDevId);
        if (meshCommonControl != null) {
            meshCommonControl.querySubDevStatusByLocal(firstDevBean.getCategory(), firstDevBean.getNodeId(), null);
        }
    }

    @Override
    public void send(final String dps, final IResultCallback callback) {
        L.e(TAG, "rn send:" + dps);
        // If the group was not initialized, send returns without calling the callback.
        if (!checkGroupInit()) {
            return;
        }

        IMeshCommonControl meshCommonControl = InnerDeviceCoreProxy.getMeshControl(mDevId);
        // Without a mesh control nothing is sent, and the callback is not called.
        if (meshCommonControl != null) {
            // The multicast is addressed by the group's local id and uses the first device's
            // category for the whole group.
            meshCommonControl.multicastDps(groupBean.getLocalId(), firstDevBean.getCategory(), dps, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.e(TAG, "rn send onError :" + code + "  " + error);
                    callback.onError(code, error);
                }

                @Override
                public void onSuccess() {
                    L.d(TAG, "rn send onSuccess ");
                    // The caller is told of success before the dps are echoed. Sig mesh publishes
                    // the raw string. Other meshes publish through updateCache, which also merges
                    // the dps into the device response map.
                    callback.onSuccess();
                    if (isSigMesh) {
                        mManager.publishDps(dps);
                    } else {
                        updateCache(dps);
                    }
                }
            });
        }

    }

    @Override
    public void gotoBleAlarmActivity(String nodeId, String tmpId, int type, int color) {

    }

    @Override
    public void gotoAlarmActivity(String extraDeviceId) {

    }

    @Override
    public void gotoDpAlarmActivity(String dpId, String dpid, int editTimerType, int editTimerColor) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dpId);
        bundle.putString("extra_task_name", dpid);
        bundle.putInt("extra_repeat_mode", editTimerType);
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putInt("extra_title_background_color", editTimerColor);
        bundle.putString("extra_mesh_id", mMeshId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshAlarm", bundle));
    }

    @Override
    public boolean checkGroupId(long groupId) {
        return mGroupId == groupId;
    }

    @Override
    public Object getDevInfo() {
        // The bean is looked up again on each call, unlike firstDevBean, so the result follows the
        // current cache. It is null once the device is gone.
        DeviceBean devBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        if (devBean == null) {
            return null;
        }
        return getDevInfo(devBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean devBean) {
        return DeviceRNWrapUtils.wrapRNMeshDeviceBean(devBean, mGroupId);
    }

    @Override
    public int getMenuType() {
        L.e(TAG, "rn getMenuType");
        // The menu type depends only on whether the device is shared.
        if (isShare()) {
            return 5;
        } else {
            return 7;
        }
    }

    public boolean checkGroupInit() {
        if (mTuyaGroup == null) {
            // A failed check also tells the panel that the device is offline, besides returning
            // false.
            mManager.notifyDevOnline(false);
            return false;
        }
        return true;
    }

    @Override
    public void gotoMoreActivity() {
        L.e(TAG, "rn gotoMoreActivity");
        PanelUtil.gotoMoreActivity(mContext, false, getMenuType(), mDevId, getTitle(), mGroupId);
    }

    /**
     * Keeps only dp ids present in the first device's schema. For example, {"1":true,"99":5} with
     * schema keys {"1"} publishes {"1":true}. A null schema map publishes nothing. Results are
     * collected in a HashMap, so the input key order is not kept.
     */
    private void publishDpsToPanel(String dps) {
        Map<String, SchemaBean> schemaMap = firstDevBean.getSchemaMap();
        if (schemaMap != null) {
            LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            }.getType());
            Iterator<Map.Entry<String, Object>> iterator = dpMap.entrySet().iterator();
            Map<String, Object> mMap = new HashMap<>();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                String key = next.getKey();
                if (schemaMap.containsKey(key)) {
                    mMap.put(next.getKey(), next.getValue());
                }
            }

            JSONObject jsonObject = new JSONObject(mMap);
            mManager.publishDps(jsonObject.toJSONString());
        }
    }

    private void updateCache(String dps) {
        // devResp is dereferenced without a check, so the device response must exist. Here all dps
        // are published unfiltered, unlike publishDpsToPanel.
        DeviceRespBean devResp = InnerDeviceCoreProxy.getDeviceRespBean(mDevId);
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        }.getType());
        Map<String, Object> configDpMap = devResp.getDps();
        JSONObject jsonObject = new JSONObject(dpMap);
        mManager.publishDps(jsonObject.toJSONString());

        if (configDpMap != null) {
            // putAll overwrites matching keys and keeps the rest. For example, {"1":false,"2":10}
            // merged with {"1":true} gives {"1":true,"2":10}.
            configDpMap.putAll(dpMap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the device instance that holds the dp listener registered in the constructor.
        if (mTuyaMeshDevice != null){
            mTuyaMeshDevice.onDestroy();
        }
        // the group instance is missing when the group could not be found
        if (mTuyaGroup != null) {
            mTuyaGroup.unRegisterGroupListener();
            mTuyaGroup.onDestroy();
        }
    }
}
