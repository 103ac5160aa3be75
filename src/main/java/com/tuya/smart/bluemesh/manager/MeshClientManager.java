/*
 * Keeps one mesh of the current home connected and passes its device events on to per-device
 * listeners. startClient picks the home's first mesh and calls initMesh, which binds the SDK mesh
 * device and registers iMeshDevListener. A delayed task then starts the SDK mesh client. Events
 * are resolved to device IDs and sent to the listeners in mListenerMap. onDestroy releases the
 * mesh and clears mBlueMeshBean, which startClient and initMesh use to tell whether a mesh is
 * bound.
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
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.manager.FamilyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshClientManager {
    public static final String TAG = "MeshClientManager";
    /**
     * Wait in milliseconds before the delayed task in startClient starts the SDK client.
     */
    private static final long HANDLER_DELAY_MILLIS = 1000;
    /**
     * 2 * 60 * 1000 = 120000 ms, passed to the SDK client's startClient as its search time.
     */
    private static final long BLE_SEARCH_TIME = 2 * 60 * 1000;

    /**
     * Non-null only after initMesh accepted a bean with a non-empty mesh ID; onDestroy resets it
     * to null.
     */
    private BlueMeshBean mBlueMeshBean;
    private ITuyaBlueMeshDevice mTuyaBlueMesh;

    /**
     * Dispatch looks listeners up by device ID, so only listeners stored under a device ID key get
     * events. Each key holds at most one listener.
     */
    private Map<String, IDevListener> mListenerMap = new HashMap<>();
    /**
     * new Handler() binds to the looper of the thread that builds the singleton, so getInstance
     * must first run on a thread with a Looper, or construction throws.
     */
    private Handler mHandler = new Handler();

    private IMeshDevListener iMeshDevListener = new IMeshDevListener() {
        @Override
        public void onDpUpdate(String nodeId, String dps, boolean fromLocal) {
            // Node IDs only mean something for a bound mesh, so DP updates are dropped while none
            // is set.
            if (mBlueMeshBean != null) {
                DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
                if (deviceBean != null) {
                    IDevListener iDevListener = mListenerMap.get(deviceBean.getDevId());
                    if (iDevListener != null) {
                        iDevListener.onDpUpdate(deviceBean.getDevId(), dps);
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(List<String> onLine, List<String> offline, String id) {
            if (onLine != null) {
                L.d(TAG, "onStatusChanged  onLine:" + onLine.toString());
            }
            if (offline != null) {
                L.d(TAG, "onStatusChanged  offline:" + offline.toString());
            }

            // Online and offline nodes are handled alike: the flag passed on is read from each
            // DeviceBean, not taken from which list the node arrived in.
            if (onLine != null) {
                for (String nodeId : onLine) {
                    DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
                    if (deviceBean != null) {
                        notifyDeviceStatusChange(deviceBean, deviceBean.getIsOnline());
                    }
                }
            }

            if (offline != null) {
                for (String nodeId : offline) {
                    DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
                    if (deviceBean != null) {
                        notifyDeviceStatusChange(deviceBean, deviceBean.getIsOnline());
                    }
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String nodeId, boolean status) {

        }

        @Override
        public void onRawDataUpdate(byte[] data) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.d(TAG, "onDevInfoUpdate:" + devId);
            IDevListener iDevListener = mListenerMap.get(devId);
            if (iDevListener != null) {
                iDevListener.onDevInfoUpdate(devId);
            }
        }

        @Override
        public void onRemoved(String devId) {
            L.d(TAG, "onRemoved:" + devId);
            IDevListener iDevListener = mListenerMap.get(devId);
            if (iDevListener != null) {
                iDevListener.onRemoved(devId);
            }
        }
    };

    public static MeshClientManager getInstance() {
        return MeshClientManager.ViewHolder.instance;
    }

    private static class ViewHolder {
        private static MeshClientManager instance = new MeshClientManager();
    }

    /**
     * When isBleMeshWifi is true, the device's own listener gets the given status, then each
     * sub-device of the bound mesh that has a listener gets its own online flag from its
     * DeviceBean. Otherwise only the device's own listener is told.
     */
    private void notifyDeviceStatusChange(DeviceBean deviceBean, boolean status) {
        if (deviceBean.isBleMeshWifi()) {
            IDevListener iDevListener = mListenerMap.get(deviceBean.getDevId());
            if (iDevListener != null) {
                iDevListener.onStatusChanged(deviceBean.getDevId(), status);
            }
            if (mBlueMeshBean != null) {
                List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance()
                        .getSubDeviceBean(mBlueMeshBean.getMeshId());
                for (DeviceBean bean : deviceBeans) {
                    iDevListener = mListenerMap.get(bean.getDevId());
                    if (iDevListener != null) {
                        iDevListener.onStatusChanged(bean.getDevId(), bean.getIsOnline());
                    }
                }
            }
        } else {
            IDevListener iDevListener = mListenerMap.get(deviceBean.getDevId());
            if (iDevListener != null) {
                iDevListener.onStatusChanged(deviceBean.getDevId(), status);
            }
        }
    }

    /**
     * 启动mesh长连接
     */
    public void startClient() {
        L.e(TAG, "startClient");
        // When this resource boolean is false, startClient returns before doing anything.
        boolean isMeshSupport = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support);
        if (!isMeshSupport) {
            L.e(TAG, "mesh not support");
            return;
        }
        if (!PermissionUtil.checkBlePermission()) {
            L.e(TAG, "bluetooth permission not define in SDK " + Build.VERSION.SDK_INT);
            return;
        }
        // A mesh is bound only once; later calls skip to starting the SDK client for the mesh
        // already bound.
        if (mBlueMeshBean == null) {
            BlueMeshBean blueMeshBean = null;
            // With a current home ID of 0 this block is skipped, blueMeshBean stays null, and the
            // method returns just below.
            if (FamilyManager.getInstance().getCurrentHomeId() != 0) {
                ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
                if (iTuyaHome.getHomeBean() == null) {
                    return;
                }
                List<BlueMeshBean> list = iTuyaHome.getHomeBean().getMeshList();

                if (list != null && !list.isEmpty()) {
                    // Only the first mesh is used; a home with meshes [A, B] binds A.
                    blueMeshBean = list.get(0);
                }
            }
            if (blueMeshBean == null) {
                L.e(TAG, "blueMeshBean is null");
                return;
            }
            // initMesh can return without setting the bean when the mesh id is empty, and nothing
            // starts then.
            initMesh(blueMeshBean);
            if (mBlueMeshBean == null) {
                L.e(TAG, "mesh id is empty");
                return;
            }
        }

        List<DeviceBean> meshDeviceBeanList = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mBlueMeshBean.getMeshId());
        // The SDK client starts only when the mesh has at least one device; a null or empty list
        // leaves it unstarted.
        if (meshDeviceBeanList != null && !meshDeviceBeanList.isEmpty()) {
            // The task runs 1000 ms later on mHandler's thread and reads mBlueMeshBean then, so it
            // uses whichever mesh is bound at that moment.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TuyaHomeSdk.getTuyaBlueMeshClient().startClient(mBlueMeshBean, BLE_SEARCH_TIME);
                }
            }, HANDLER_DELAY_MILLIS);
        }
    }

    /**
     * 停止mesh长连接
     */
    public void stopClient() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
    }

    /**
     * 启动mesh扫描
     */
    public void startSearch() {
        TuyaHomeSdk.getTuyaBlueMeshClient().startSearch();
    }

    /**
     * 停止mesh扫描
     */
    public void stopSearch() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopSearch();
    }

    /**
     * 初始化mesh实例
     */
    public void initMesh(BlueMeshBean blueMeshBean) {
        L.d(TAG, "initMesh");
        // An existing mesh is destroyed only when a new bean is given; initMesh(null) leaves it
        // bound. If the new bean's mesh ID is empty, the old mesh is already gone and nothing
        // replaces it.
        if (mBlueMeshBean != null && blueMeshBean != null) {
            onDestroy();
        }
        if (blueMeshBean == null || TextUtils.isEmpty(blueMeshBean.getMeshId())) {
            return;
        }
        mBlueMeshBean = blueMeshBean;
        mTuyaBlueMesh = TuyaHomeSdk.newBlueMeshDeviceInstance(blueMeshBean.getMeshId());

        mTuyaBlueMesh.registerMeshDevListener(iMeshDevListener);
        TuyaHomeSdk.getTuyaBlueMeshClient().initMesh(mBlueMeshBean.getMeshId(), GlobalConfig.DEBUG);
    }

    /**
     * 销毁mesh实例
     */
    public void onDestroy() {
        // destroyMesh needs the mesh ID, so it must run before mBlueMeshBean is cleared below.
        if (mBlueMeshBean != null) {
            TuyaHomeSdk.getTuyaBlueMeshClient().destroyMesh(mBlueMeshBean.getMeshId());
        }
        if (mTuyaBlueMesh != null) {
            mTuyaBlueMesh.unRegisterMeshDevListener();
            mTuyaBlueMesh.onDestroy();
        }
        mBlueMeshBean = null;
        // Called whether or not a mesh was bound.
        stopClient();
    }

    public void registerMeshDevListener(String key, IDevListener devListener) {
        // Replaces any listener already stored under the key.
        mListenerMap.put(key, devListener);
    }

    public void unregisterMeshDevListener(String key, IDevListener devListener) {
        IDevListener listener = mListenerMap.get(key);
        // Removes the entry only when the stored listener equals the given one, so a late
        // unregister after another caller re-registered the key leaves the newer listener in
        // place. equals is called on devListener, so it must be non-null whenever an entry exists.
        if (listener != null && devListener.equals(listener)) {
            mListenerMap.remove(key);
        }
    }

    public void requestMeshStatus() {
        // When connected, asks the bound mesh for a local online-status query whose callback
        // ignores both outcomes. Otherwise it falls back to startClient, which may first bind a
        // mesh.
        if (TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED) {
            if (mTuyaBlueMesh != null) {
                mTuyaBlueMesh.queryAllOnLineStatusByLocal(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        } else {
            startClient();
        }
    }
}
