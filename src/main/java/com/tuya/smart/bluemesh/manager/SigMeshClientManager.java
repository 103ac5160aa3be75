/*
 * Keeps one app-wide connection to the current home's SIG mesh network and forwards its device
 * events to per-device listeners. startClient picks the first mesh of the current home and hands
 * it to initMesh. initMesh records that mesh, creates a mesh device handle and registers the
 * internal mesh listener; startClient then starts the local client only if the mesh has devices.
 * Events from the mesh listener are mapped from node id to device id and dispatched through
 * mListenerMap, which callers fill via registerMeshDevListener. onDestroy tears the mesh down and
 * clears the recorded bean, so the next startClient resolves the mesh again.
 */
package com.tuya.smart.bluemesh.manager;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.util.PermissionUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.manager.FamilyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SigMeshClientManager {

    public static final String TAG = "SigMeshClientManager";

    /**
     * Device handle for the current mesh, created in initMesh; the event callbacks use it to turn
     * node ids into device beans.
     */
    private ITuyaBlueMeshDevice mTuyaSigMesh;

    /**
     * The mesh in use. Null means no mesh is initialized: startClient then looks the mesh up
     * again, and onDpUpdate drops incoming updates.
     */
    private SigMeshBean mSigMeshBean;

    /**
     * Maps a device id to the single listener for it; registering again for the same id replaces
     * the previous listener.
     */
    private Map<String, IDevListener> mListenerMap = new HashMap<>();
    private Handler mHandler = new Handler();
    private static final long HANDLER_DELAY_MILLIS = 200L;//毫秒
    //设置扫描蓝牙设备时间为120s
    private static final long BLE_SEARCH_TIME = 2 * 60 * 1000;

    /**
     * Holder idiom: the instance is built when this class is first loaded, which happens on the
     * first getInstance call, and JVM class initialization makes that happen once.
     */
    private static class ViewHolder {
        private static SigMeshClientManager instance = new SigMeshClientManager();
    }

    public static SigMeshClientManager getInstance() {
        return SigMeshClientManager.ViewHolder.instance;
    }

    /**
     * Receives events for the whole mesh and routes each one to the listener registered for the
     * affected device id.
     */
    private IMeshDevListener iMeshDevListener = new IMeshDevListener() {


        @Override
        public void onDpUpdate(String nodeId, String dps, boolean isFromLocal) {
            if (mSigMeshBean != null) {
                // Mesh events carry node ids; looking up the device bean turns the node id into a
                // device id, which is the key of mListenerMap.
                DeviceBean deviceBean = mTuyaSigMesh.getMeshSubDevBeanByNodeId(nodeId);
                if (deviceBean != null) {
                    IDevListener listener = mListenerMap.get(deviceBean.getDevId());
                    if (listener != null) {
                        listener.onDpUpdate(deviceBean.getDevId(), dps);
                    }
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onStatusChanged(List<String> onLine, List<String> offline, String gwId) {

            if (onLine != null)
                L.d(TAG, "onStatusChanged  onLine:" + onLine.toString());

            if (offline != null)
                L.d(TAG, "onStatusChanged  offline:" + offline.toString());

            // For both lists, the online flag passed on is read from each node's bean rather than
            // assumed true for onLine and false for offline.
            if (onLine != null) {
                for (String nodeId : onLine) {
                    DeviceBean deviceBean = mTuyaSigMesh.getMeshSubDevBeanByNodeId(nodeId);
                    if (deviceBean != null) {
                        notifyDeviceStatusChange(deviceBean, deviceBean.getIsOnline());
                    }
                }
            }

            if (offline != null) {
                for (String nodeId : offline) {
                    DeviceBean deviceBean = mTuyaSigMesh.getMeshSubDevBeanByNodeId(nodeId);
                    if (deviceBean != null) {
                        notifyDeviceStatusChange(deviceBean, deviceBean.getIsOnline());
                    }
                }
            }

        }

        @Override
        public void onRawDataUpdate(byte[] rawData) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.d(TAG, "onDevInfoUpdate:" + devId);
            IDevListener listener = mListenerMap.get(devId);
            if (listener != null) {
                listener.onDevInfoUpdate(devId);
            }
        }

        @Override
        public void onRemoved(String devId) {
            L.d(TAG, "onRemoved:" + devId);
            IDevListener listener = mListenerMap.get(devId);
            if (listener != null) {
                listener.onRemoved(devId);
            }

        }


    };

    /**
     * A mesh-Wi-Fi device, whether a single device or a gateway, notifies its own listener and
     * also every sub-device's listener; any other device notifies only its own listener.
     */
    private void notifyDeviceStatusChange(DeviceBean deviceBean, boolean isOnline) {
        //单品以及网关
        if (deviceBean.isBleMeshWifi()) {
            IDevListener listener = mListenerMap.get(deviceBean.getDevId());
            if (listener != null) {
                listener.onStatusChanged(deviceBean.getDevId(), isOnline);
            }

            // Each sub-device under the gateway receives the gateway's online flag, not a status
            // of its own.
            List<DeviceBean> subDevList = TuyaHomeSdk.getDataInstance().getSubDeviceBean(deviceBean.getDevId());
            for (DeviceBean subDevice : subDevList) {
                listener = mListenerMap.get(subDevice.getDevId());
                if (listener != null) {
                    listener.onStatusChanged(subDevice.getDevId(), isOnline);
                }
            }
            return;
        }

        //只存在单品
        IDevListener listener = mListenerMap.get(deviceBean.getDevId());
        if (listener != null) {
            listener.onStatusChanged(deviceBean.getDevId(), isOnline);
        }

    }

    public void startClient() {
        L.e(TAG, "startClient mSigMeshBean = " + mSigMeshBean);

        // A boolean resource can switch mesh support off entirely, in which case nothing is
        // started.
        boolean isNeedBlemeshSupport = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support);
        if (!isNeedBlemeshSupport) {
            L.e(TAG, "mesh not support");
            return;
        }

        if (!PermissionUtil.checkBlePermission()) {
            L.e(TAG, "bluetooth permission not define in SDK " + Build.VERSION.SDK_INT);
            return;
        }

        // Runs only when no mesh is held. A current home id of 0 skips the lookup, leaving
        // sigMeshBean null, so startup stops.
        if (mSigMeshBean == null) {
            SigMeshBean sigMeshBean = null;
            List<SigMeshBean> sigMeshBeans = null;
            L.d(TAG, "FamilyManager.getInstance().getCurrentHomeId() = " + FamilyManager.getInstance().getCurrentHomeId());
            if (FamilyManager.getInstance().getCurrentHomeId() != 0L) {
                ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
                if (tuyaHome.getHomeBean() == null) {
                    L.e(TAG, "getHomeBean is null");
                    return;
                }
                sigMeshBeans = tuyaHome.getHomeBean().getSigMeshList();
                if (sigMeshBeans != null && !sigMeshBeans.isEmpty()) {
                    // Only the first mesh in the home's list is used, but the full list is still
                    // passed on so initMesh can hand every mesh to the SDK.
                    sigMeshBean = sigMeshBeans.get(0);
                }
            }

            if (sigMeshBean == null) {
                L.e(TAG, "SigMeshBean is null");
                return;
            }

            // initMesh sets mSigMeshBean, which is dereferenced below; a bean with an empty
            // meshId leaves it null, and startup stops.
            initMesh(sigMeshBean, sigMeshBeans);
            if (mSigMeshBean == null) {
                L.e(TAG, "SigMeshBean meshId is empty");
                return;
            }
        }

        // If the mesh has no devices the client is not started, even though initMesh has already
        // run.
        List<DeviceBean> meshDeviceList = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mSigMeshBean.getMeshId());
        if (meshDeviceList == null || meshDeviceList.isEmpty()) {
            return;
        }

        //设置扫描蓝牙设备时间为120s
        TuyaHomeSdk.getTuyaSigMeshClient().startClient(mSigMeshBean, BLE_SEARCH_TIME);
    }

    public void stopClient() {
        TuyaHomeSdk.getTuyaSigMeshClient().stopClient();
    }

    public void startSearch() {
        TuyaHomeSdk.getTuyaSigMeshClient().startSearch();
    }

    public void stopSearch() {
        TuyaHomeSdk.getTuyaSigMeshClient().stopSearch();
    }

    /**
     * If a mesh is already held and a new bean is given, the old mesh is torn down first. For
     * example, calling with mesh A while B is held destroys B, then sets up A. A bean with an
     * empty mesh id returns after that teardown, leaving mSigMeshBean null.
     */
    public void initMesh(SigMeshBean sigMeshBean, List<SigMeshBean> sigMeshBeans) {
        L.d(TAG, "initMesh mSigMeshBean = " + mSigMeshBean);

        if (mSigMeshBean != null && sigMeshBean != null) {
            onDestroy();
        }

        if (sigMeshBean == null || TextUtils.isEmpty(sigMeshBean.getMeshId())) {
            return;
        }

        if (sigMeshBeans != null) {
            // The SDK's mesh list is refreshed before the device handle is created for the chosen
            // mesh id.
            TuyaHomeSdk.getSigMeshInstance().updateSigMesh(sigMeshBeans);
        }
        mSigMeshBean = sigMeshBean;
        mTuyaSigMesh = TuyaHomeSdk.newSigMeshDeviceInstance(sigMeshBean.getMeshId());
        mTuyaSigMesh.registerMeshDevListener(iMeshDevListener);
        // The debug flag from the global config is passed along with the mesh id.
        TuyaHomeSdk.getTuyaSigMeshClient().initMesh(mSigMeshBean.getMeshId(), GlobalConfig.DEBUG);
    }

    /**
     * Destroys the mesh by id while mSigMeshBean is still set, releases the device handle's
     * listener, then clears the bean and stops the client. Listeners stored in mListenerMap are
     * kept.
     */
    public void onDestroy() {
        if (mSigMeshBean != null) {
            TuyaHomeSdk.getTuyaSigMeshClient().destroyMesh(mSigMeshBean.getMeshId());
        }

        if (mTuyaSigMesh != null) {
            mTuyaSigMesh.unRegisterMeshDevListener();
            mTuyaSigMesh.onDestroy();
        }
        mSigMeshBean = null;
        stopClient();
    }

    public void registerMeshDevListener(String devId, IDevListener devListener) {
        mListenerMap.put(devId, devListener);

    }

    /**
     * Removes the entry only when the stored listener equals the given one. A late unregister from
     * a component whose id has since been registered by another keeps the newer listener.
     */
    public void unregisterMeshDevListener(String devId, IDevListener devListener) {

        IDevListener listener = mListenerMap.get(devId);
        if (listener != null && devListener.equals(listener)) {
            mListenerMap.remove(devId);
        }
    }


    /**
     * When the client is not connected this runs the full startClient path; when connected, it
     * asks the mesh handle for online status locally, and only if a handle exists.
     */
    public void requestMeshStatus() {
        if (TuyaHomeSdk.getTuyaSigMeshClient().getStatus() != MeshClientStatusEnum.CONNECTED) {
            startClient();
        } else {
            if (mTuyaSigMesh != null)
                mTuyaSigMesh.queryAllOnLineStatusByLocal(null);
        }
    }

}
