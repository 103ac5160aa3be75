/*
 * Carries out the panel's mesh actions: it dismisses groups, queries device data points, unbinds
 * sub-devices and builds the presenters, model and React panel manager for mesh panels. Each
 * action checks the group's mesh or the device's flags and picks a SIG mesh or a blue mesh
 * instance from TuyaHomeSdk. It then passes the caller's IResultCallback on, or wraps it. The
 * class keeps no fields, so every call looks up the cache and creates its instances again, and
 * calls may come in any order.
 */
package com.tuya.smart.bluemesh.widget;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.bluemesh.manager.TYRCTMeshPanelManager;
import com.tuya.smart.bluemesh.model.MeshDevInfoModel;
import com.tuya.smart.bluemesh.presenter.MeshDevPanelMorePresenter;
import com.tuya.smart.bluemesh.presenter.MeshGroupPanelMorePresenter;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeSet;

public class MeshMoreManager implements IBlueMeshMoreManager {

    @Override
    public void dismissMeshGroup(GroupBean groupBean, IResultCallback callback) {
        // Stays null when groupBean is null; then nothing is dismissed and the callback is never
        // invoked.
        ITuyaBlueMeshGroup mGroup = null;
        if (null != groupBean) {
            // A SIG mesh bean for the group's mesh id selects the SIG group API; any other group,
            // including one whose mesh is not cached, falls back to the blue mesh group API.
            if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
                mGroup = TuyaHomeSdk.newSigMeshGroupInstance(groupBean.getId());
            } else {
                mGroup = TuyaHomeSdk.newBlueMeshGroupInstance(groupBean.getId());
            }
        }
        if (null != mGroup) {
            mGroup.dismissGroup(callback);
        }
    }

    /**
     * queryMeshDeviceInfo
     *
     * @param meshId      The ID of the mesh
     * @param devId       The ID of the device
     * @param dpIdArray   The IDs of the data points
     * @param callback    The callback to be executed when the operation is completed
     *                    <p>
     *                    This function queries the data points of the device.
     */
    @Override
    public void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> dpIdArray, IResultCallback callback) {
        // A null or empty list is rejected with 11002 before any device lookup, so get(0) below
        // always has an element.
        if (dpIdArray == null || dpIdArray.isEmpty()) {
            callback.onError("11002", "dpId is empty");
            return;
        }
        // The blue mesh path queries only the first id: for [101, 102] only "101" is sent, and 102
        // is ignored.
        String dpId = String.valueOf(dpIdArray.get(0));
        // The vendor id lookup takes a set, so the single dp id is wrapped in a one-element
        // TreeSet.
        Set<String> dpSet = new TreeSet<String>();
        dpSet.add(dpId);
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (null == devBean) {
            callback.onError("11002", "device is not found");
            return;
        }
        // Any device not flagged as blue mesh takes the SIG mesh branch; the device's other flags
        // are not checked here.
        if (devBean.isBlueMesh()) {
            String vendorId = ParseMeshUtils.getVenderIdFromDp(dpSet, devBean.getCategory());
            DpsParseBean dpsParseBean = ParseMeshUtils.getTuyaMeshParse(vendorId, dpId);
            // Without parse rules for this vendor and dp id, the query is refused with 11004 and
            // nothing is published.
            if (dpsParseBean != null) {
                ITuyaBlueMeshDevice meshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
                meshDevice.publishDps(vendorId, devBean.getNodeId(), dpsParseBean, callback);
            } else {
                callback.onError("11004", "this dpId not support query");
            }
        } else {//sig mesh
            // Every requested id is sent. Insertion order is kept, and a repeated id collapses
            // into one key.
            LinkedHashMap<String, Object> dpMap = new LinkedHashMap<>();
            for (Object queryId : dpIdArray) {
                // Each element of dpIdArray is converted with valueOf, as on the blue mesh path.
                dpMap.put(String.valueOf(queryId), null);
            }
            // WriteMapNullValue keeps the null values, so [101, 102] becomes
            // {"101":null,"102":null}; without it fastjson would drop the null entries and send
            // {}.
            TuyaHomeSdk.newSigMeshDeviceInstance(meshId).publishDps(devBean.getNodeId(), devBean.getCategory(), JSONObject.toJSONString(dpMap,
                    SerializerFeature.WriteMapNullValue), callback);
        }
    }

    @Override
    public MeshDevPanelMorePresenter getMeshMorePresenter(Context context, Intent activityData, Object view) {
        // The view must implement IPanelMoreView, or the cast throws ClassCastException.
        return new MeshDevPanelMorePresenter(context, activityData, (IPanelMoreView) view);
    }

    @Override
    public MeshGroupPanelMorePresenter getMeshGroupPanelPresenter(Context context, Intent activityData, Object view) {
        return new MeshGroupPanelMorePresenter(context, activityData, (IPanelMoreView) view);
    }

    @Override
    public MeshDevInfoModel getMeshDevInfoModel(Context context, SafeHandler handler, String mMeshId, String devId) {
        return new MeshDevInfoModel(context, handler, mMeshId, devId);
    }

    @Override
    public Object getMeshPanelManager(Context context) {
        // The context must be a ReactApplicationContext, or the cast throws ClassCastException.
        return new TYRCTMeshPanelManager((ReactApplicationContext) context);
    }


    @Override
    public void unBindMeshSubDevice(String meshId, final String devId, final IResultCallback callback) {
        // The device must be in the local cache; if it is not, the call fails with 13003 and no
        // mesh instance is created.
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (null == devBean) {
            callback.onError("13003", "device_not_exist");
            return;
        }
        ITuyaBlueMeshDevice mTuyaBlueMesh = null;
        // The branch is chosen by isSigMesh here, while queryMeshDeviceInfo tests isBlueMesh.
        if (devBean.isSigMesh()) {
            mTuyaBlueMesh = TuyaHomeSdk.newSigMeshDeviceInstance(meshId);
        } else {
            mTuyaBlueMesh = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
        }
        // The caller's callback is wrapped so that extra work can run after a successful removal;
        // errors are forwarded unchanged.
        mTuyaBlueMesh.removeMeshSubDev(devId, new IResultCallback() {

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
                // This runs only on success and after the caller's onSuccess, so listeners learn
                // of the removal after the caller does.
                DeviceServiceManager.onDeviceRemoved(devId);
            }
        });

    }
}
