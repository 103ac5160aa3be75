/*
 * Stand-in for the device-cloud SDK: the devices known on this phone, with their products and
 * DP schemas.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductPanelInfoBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.Map;

public interface ITuyaDeviceDataCache extends ITuyaDeviceListManager {
    DeviceBean getDev(String devId);

    /** The sub-device of devId (its parent) with this node id, null if there is none. */
    DeviceBean getSubDeviceBeanByNodeId(String devId, String nodeId);

    Map<String, SchemaBean> getSchema(String devId);

    ProductBean getProductBean(String productId);

    /** Listens to the cloud's messages of the kind clazz. */
    <T> void registerDeviceMqttListener(Class<T> clazz, IDeviceMqttProtocolListener<T> listener);

    <T> void unRegisterDeviceMqttListener(Class<T> clazz, IDeviceMqttProtocolListener<T> listener);

    /** The business properties of the devices, as the cloud gives them. */
    void getDeviceBizPropBeanBatch(List<String> devIds, ITuyaDataCallback<List<DeviceBizPropBean>> callback);

    void putProductRefList(ArrayList<ProductRefBean> productRefBeans);

    ProductRefBean getProductRefBean(String productId);

    HashMap<String, ProductRefBean> getProductRefList();

    void putStandardProductConfig(ArrayList<ProductStandardConfig> configs);

    ProductStandardConfig getStandardProductConfig(String productId);

    /** Reports the devices found on the local network to the listener until it is unregistered. */
    void discoveredLanDevice(com.tuya.smart.sdk.api.ITuyaSearchDeviceListener listener);

    void unRegisterDiscoveredLanDeviceListener(com.tuya.smart.sdk.api.ITuyaSearchDeviceListener listener);

    void putDeviceProductPanelInfoBean(String productId, ProductPanelInfoBean panelInfoBean);

    /** The product's panel info held in memory, null until it is fetched. */
    ProductPanelInfoBean getDeviceProductPanelInfoBean(String productId);

    /** The product's panel info kept on the phone from an earlier fetch, null if none. */
    ProductPanelInfoBean getDeviceProductPanelInfoBeanLocal(String productId);

    /** Fetches the product's panel info from the cloud and keeps it. */
    void getProductPanelInfoBean(String productId, ITuyaDataCallback<ProductPanelInfoBean> callback);

    /**
     * Sends a frame of the given type to the device over the local network: a device online on
     * the LAN takes it, any other is out of reach.
     */
    default void lanControl(String devId, Map<String, Object> command, int frameType, com.tuya.smart.sdk.api.IResultCallback callback) {
        DeviceBean device = getDev(devId);
        boolean reached = device != null && device.getIsLocalOnline();
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (reached) {
                callback.onSuccess();
            } else {
                callback.onError("LAN_NOT_CONNECTED", "device " + devId + " is not on the local network");
            }
        });
    }
}
