/*
 * Device lookups take string ids and group lookups take long ids. Besides the cached beans and
 * product configs, it hands out control objects for plain devices and groups and for two mesh
 * families, sig and blue, each built from a mesh id or a group id. Removing a device and
 * dismissing a group report their outcome through an IResultCallback instead of a return value.
 */
package com.tuya.smart.businessinject.api;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;
import java.util.List;

/**
 * The device core's caches of devices, groups and products, and its device and group handles.
 */
public interface ITYDeviceCoreCacheProxy {
    DeviceBean getDeviceBean(String devId);

    /**
     * The outcome comes back through the callback, not from the call itself, so the device should
     * not be treated as gone when this returns.
     */
    void removeDevice(String devId, IResultCallback resultCallback);

    GroupBean getGroupBean(long groupId);

    /**
     * Like removeDevice, this reports success or failure only through the callback.
     */
    void dismissGroup(long groupId, IResultCallback callback);

    List<DeviceBean> getGroupDeviceList(long groupId);

    ProductBean getProductBean(String productId);

    ProductStandardConfig getStandardProductConfig(String productId);

    HashMap<String, ProductRefBean> getProductRefList();

    ITuyaDevice getTuyaDevice(String devId);

    ITuyaGroup getTuyaGroup(long groupId);

    ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId);

    ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId);

    /**
     * The sig and blue group variants take the same group id but give handles for different mesh
     * types.
     */
    ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId);

    ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId);

    ISigMeshManager getSigMeshInstance();
}
