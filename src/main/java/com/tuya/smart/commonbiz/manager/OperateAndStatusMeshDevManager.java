/*
 * Sends data-point commands to a Bluetooth mesh device and registers this manager for that
 * device's status through the mesh service. The constructor stores the device id, looks up
 * BlueMeshService and only then registers, so register sees the service already set. onDestroy
 * unregisters with that same stored id. publishDps reads the current DeviceBean from the core
 * cache instead of the one given at construction, builds a SIG or classic mesh device for its mesh
 * id, and relays the send result to the caller.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.utils.DeviceCoreProxy;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class OperateAndStatusMeshDevManager extends OperateAndStatusDevManager {
    private String mDevId;
    private BlueMeshService mMeshManager;
    private static final String TAG = "OperateAndStatusMeshDevManager";

    public OperateAndStatusMeshDevManager(DeviceBean deviceBean, OnDeviceStatusListener deviceStatusListener) {
        super(deviceBean, deviceStatusListener);
        mDevId = deviceBean.getDevId();
        mMeshManager = MicroContext.getServiceManager().findServiceByInterface(BlueMeshService.class.getName());
        register(deviceBean);
    }

    @Override
    protected void register(DeviceBean deviceBean) {
        // Without the mesh service, or with a null bean, no listener is registered; onDestroy also
        // skips unregistering when the service is missing.
        if (deviceBean != null && mMeshManager != null) {
            mMeshManager.registerMeshDevListener(deviceBean.getDevId(), OperateAndStatusMeshDevManager.this);
        }
    }

    @Override
    public void onDestroy() {
        if (mMeshManager != null) {
            mMeshManager.unregisterMeshDevListener(mDevId, this);
        }
    }

    //快捷操作
    @Override
    public void publishDps(String dps, IResultCallback callback) {
        // When the cache has no bean for mDevId, nothing is sent and callback is never called.
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDevId);
        if (deviceBean != null){
            ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
            // The mesh kind picks the instance type; both are built from the bean's mesh id, and
            // the command below targets one node by its node id and category.
            if (deviceBean.isSigMesh()){
                mTuyaBlueMeshDevice = DeviceCoreProxy.newSigMeshDeviceInstance(deviceBean.getMeshId());
            }else{
                mTuyaBlueMeshDevice = DeviceCoreProxy.newBlueMeshDeviceInstance(deviceBean.getMeshId());
            }
            // The result is logged and passed on to the caller's callback.
            mTuyaBlueMeshDevice.publishDps(deviceBean.getNodeId(),deviceBean.getCategory(), dps, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.e(TAG, "quick control send onError :" + errorCode + "  " +errorMessage);
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                }
                @Override
                public void onSuccess() {
                    L.e(TAG, "quick control send onSuccess ");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }
}
