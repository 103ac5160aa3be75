/*
 * Stand-in for the device-cloud SDK's device plugin: the devices of the cloud's homes (Cloud)
 * with their products (PanelCloud), the product data fetched for them, and device handles whose
 * sent DPs come back as the device's new state.
 */
package com.tuya.smart.home.sdk.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.api.IDevModel;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.interior.api.ITuyaDevListCacheManager;
import com.tuya.smart.interior.api.ITuyaDeviceDataCache;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductPanelInfoBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaDevicePluginStandIn implements ITuyaDevicePlugin {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final DataCache cache = new DataCache();
    private final Map<String, List<IDevListener>> devListeners = new ConcurrentHashMap<>();
    /** Each gateway's sub-device listener, by the gateway's id. */
    private final Map<String, com.tuya.smart.sdk.api.ISubDevListener> subDevListeners = new ConcurrentHashMap<>();
    /** The properties the cloud keeps for each device (panel settings by code), by device id: DeviceCloud's. */
    private final Map<String, Map<String, Object>> properties = DeviceCloud.PROPERTIES;

    @Override
    public ITuyaDeviceDataCache getSyteNoDeviceInstance() {
        return cache;
    }

    @Override
    public ITuyaDevice newDeviceInstance(String devId) {
        return new ITuyaDevice() {
            private IDevListener listener;

            @Override
            public void publishDps(String dps, IResultCallback callback) {
                DeviceBean device = cache.getDev(devId);
                if (device == null) {
                    MAIN.post(() -> callback.onError("DEVICE_NOT_EXIST", "no device " + devId));
                    return;
                }
                Map<String, Object> state = device.getDps() == null ? new LinkedHashMap<>() : new LinkedHashMap<>(device.getDps());
                state.putAll(JSON.parseObject(dps));
                device.setDps(state);
                MAIN.post(() -> {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    for (IDevListener devListener : listenersOf(devId)) {
                        devListener.onDpUpdate(devId, dps);
                    }
                    com.tuya.smart.sdk.api.ISubDevListener gateway = device.getParentId() == null ? null : subDevListeners.get(device.getParentId());
                    if (gateway != null) {
                        gateway.onSubDevDpUpdate(device.getNodeId(), dps);
                    }
                });
            }

            @Override
            public void removeDevice(IResultCallback callback) {
                boolean removed = false;
                for (com.tuya.smart.home.sdk.bean.HomeBean home : Cloud.INSTANCE.homes.values()) {
                    removed |= home.getDeviceList().removeIf(device -> devId.equals(device.getDevId()));
                }
                boolean wasThere = removed;
                MAIN.post(() -> {
                    if (!wasThere) {
                        callback.onError("DEVICE_NOT_EXIST", "no device " + devId);
                        return;
                    }
                    callback.onSuccess();
                    for (IDevListener devListener : listenersOf(devId)) {
                        devListener.onRemoved(devId);
                    }
                });
            }

            @Override
            public void renameDevice(String name, IResultCallback callback) {
                DeviceBean device = Cloud.INSTANCE.device(devId);
                if (device != null) {
                    device.setName(name);
                }
                MAIN.post(() -> {
                    if (device == null) {
                        callback.onError("DEVICE_NOT_EXIST", "no device " + devId);
                    } else {
                        callback.onSuccess();
                        for (IDevListener devListener : listenersOf(devId)) {
                            devListener.onDevInfoUpdate(devId);
                        }
                    }
                });
            }

            @Override
            public void getDp(String dpId, IResultCallback callback) {
                report(java.util.Collections.singletonList(dpId), callback);
            }

            @Override
            public void getDeviceProperty(com.tuya.smart.android.device.api.IPropertyCallback<Map> callback) {
                Map<String, Object> kept = new java.util.HashMap<>(properties.getOrDefault(devId, java.util.Collections.emptyMap()));
                MAIN.post(() -> callback.onSuccess(kept));
            }

            @Override
            public void saveDeviceProperty(String code, String value, IResultCallback callback) {
                if (cache.getDev(devId) == null) {
                    MAIN.post(() -> callback.onError("DEVICE_NOT_EXIST", "no device " + devId));
                    return;
                }
                properties.computeIfAbsent(devId, id -> new java.util.HashMap<>()).put(code, value);
                MAIN.post(callback::onSuccess);
            }

            /** The device reports the Wi-Fi signal the cloud keeps for it (DeviceCloud). */
            @Override
            public void requestWifiSignal(com.tuya.smart.sdk.api.WifiSignalListener listener) {
                Integer signal = DeviceCloud.wifiSignal(devId);
                MAIN.post(() -> {
                    if (signal == null) {
                        listener.onError("WIFI_SIGNAL_UNKNOWN", "the device is on no Wi-Fi network");
                    } else {
                        listener.onSignalValueFind(String.valueOf(signal));
                    }
                });
            }

            @Override
            public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback) {
                List<String> ids = new java.util.ArrayList<>();
                for (Integer dpId : dpIds) {
                    ids.add(String.valueOf(dpId));
                }
                report(ids, callback);
            }

            /** The device reports the asked DPs that it holds to its listeners. */
            private void report(List<String> dpIds, IResultCallback callback) {
                DeviceBean device = cache.getDev(devId);
                if (device == null) {
                    MAIN.post(() -> callback.onError("DEVICE_NOT_EXIST", "no device " + devId));
                    return;
                }
                Map<String, Object> asked = new LinkedHashMap<>();
                for (String dpId : dpIds) {
                    if (device.getDps() != null && device.getDps().containsKey(dpId)) {
                        asked.put(dpId, device.getDps().get(dpId));
                    }
                }
                String dps = JSON.toJSONString(asked);
                MAIN.post(() -> {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    for (IDevListener devListener : listenersOf(devId)) {
                        devListener.onDpUpdate(devId, dps);
                    }
                });
            }

            @Override
            public void registerDevListener(IDevListener devListener) {
                unRegisterDevListener();
                listener = devListener;
                listenersOf(devId).add(devListener);
            }

            @Override
            public void unRegisterDevListener() {
                if (listener != null) {
                    listenersOf(devId).remove(listener);
                    listener = null;
                }
            }
        };
    }

    private List<IDevListener> listenersOf(String devId) {
        return devListeners.computeIfAbsent(devId, id -> new CopyOnWriteArrayList<>());
    }

    @Override
    public IDevModel getDevModel(Context context, String devId) {
        return null;
    }

    @Override
    public ITuyaDevListCacheManager getDevListCacheManager() {
        return devId -> {
            DeviceBean device = cache.getDev(devId);
            if (device == null) {
                return null;
            }
            DeviceRespBean resp = new DeviceRespBean();
            resp.setDevId(devId);
            resp.setProductId(device.getProductId());
            return resp;
        };
    }

    /** A gateway's instance, null when no home holds the device. */
    @Override
    public com.tuya.smart.sdk.api.ITuyaGateway newGatewayInstance(String devId) {
        return cache.getDev(devId) == null ? null : new com.tuya.smart.sdk.api.ITuyaGateway() {
            @Override
            public void registerSubDevListener(com.tuya.smart.sdk.api.ISubDevListener listener) {
                subDevListeners.put(devId, listener);
            }

            @Override
            public void unRegisterSubDevListener() {
                subDevListeners.remove(devId);
            }

            @Override
            public void getSubDevList(ITuyaDataCallback<List<DeviceBean>> callback) {
                List<DeviceBean> subs = Cloud.INSTANCE.subDevices(devId);
                MAIN.post(() -> callback.onSuccess(subs));
            }
        };
    }

    @Override
    public com.tuya.smart.android.mqtt.ITuyaMqttChannel getMqttChannelInstance() {
        return MqttChannelStandIn.INSTANCE;
    }

    static class DataCache implements ITuyaDeviceDataCache {
        private final Map<String, ProductRefBean> productRefs = new ConcurrentHashMap<>();
        private final Map<String, ProductStandardConfig> standardConfigs = new ConcurrentHashMap<>();
        private final Map<String, ProductPanelInfoBean> panelInfos = new ConcurrentHashMap<>();
        private final List<com.tuya.smart.sdk.api.ITuyaSearchDeviceListener> lanListeners = new CopyOnWriteArrayList<>();

        /** Each device of the homes that is online on the local network now is found, on the main thread. */
        @Override
        public void discoveredLanDevice(com.tuya.smart.sdk.api.ITuyaSearchDeviceListener listener) {
            lanListeners.add(listener);
            for (com.tuya.smart.home.sdk.bean.HomeBean home : Cloud.INSTANCE.homes.values()) {
                for (DeviceBean device : home.getDeviceList()) {
                    if (device.getIsLocalOnline()) {
                        MAIN.post(() -> {
                            if (lanListeners.contains(listener)) {
                                listener.onDeviceFind(device.getDevId(), com.tuya.smart.sdk.enums.DeviceActiveEnum.ACTIVE);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void unRegisterDiscoveredLanDeviceListener(com.tuya.smart.sdk.api.ITuyaSearchDeviceListener listener) {
            lanListeners.remove(listener);
        }

        /** The device of any home, carrying its product. */
        @Override
        public DeviceBean getDev(String devId) {
            DeviceBean device = devId == null ? null : Cloud.INSTANCE.device(devId);
            if (device != null && device.getProductBean() == null && device.getProductId() != null) {
                device.setProductBean(getProductBean(device.getProductId()));
            }
            return device;
        }

        @Override
        public DeviceBean getSubDeviceBeanByNodeId(String devId, String nodeId) {
            for (DeviceBean sub : Cloud.INSTANCE.subDevices(devId)) {
                if (nodeId != null && nodeId.equals(sub.getNodeId())) {
                    return sub;
                }
            }
            return null;
        }

        @Override
        public Map<String, SchemaBean> getSchema(String devId) {
            DeviceBean device = getDev(devId);
            return device == null ? null : device.getSchemaMap();
        }

        @Override
        public ProductBean getProductBean(String productId) {
            return productId == null ? null : PanelCloud.PRODUCTS.get(productId);
        }

        /**
         * Registering here keeps nothing, and unregistering below removes nothing, so a listener
         * passed in never receives an MQTT protocol message in this stub, whereas the SDK holds
         * such a listener to hand it device messages of that type.
         */
        @Override
        public <T> void registerDeviceMqttListener(Class<T> clazz, IDeviceMqttProtocolListener<T> listener) {
        }

        @Override
        public <T> void unRegisterDeviceMqttListener(Class<T> clazz, IDeviceMqttProtocolListener<T> listener) {
        }

        @Override
        public void getDeviceBizPropBeanBatch(List<String> devIds, ITuyaDataCallback<List<DeviceBizPropBean>> callback) {
            List<DeviceBizPropBean> props = new ArrayList<>();
            for (String devId : devIds) {
                if (getDev(devId) != null) {
                    DeviceBizPropBean prop = new DeviceBizPropBean();
                    prop.setDevId(devId);
                    props.add(prop);
                }
            }
            MAIN.post(() -> callback.onSuccess(props));
        }

        @Override
        public void putProductRefList(ArrayList<ProductRefBean> productRefBeans) {
            for (ProductRefBean bean : productRefBeans) {
                productRefs.put(bean.getProductId(), bean);
            }
        }

        @Override
        public ProductRefBean getProductRefBean(String productId) {
            return productId == null ? null : productRefs.get(productId);
        }

        @Override
        public HashMap<String, ProductRefBean> getProductRefList() {
            return new HashMap<>(productRefs);
        }

        @Override
        public void putStandardProductConfig(ArrayList<ProductStandardConfig> configs) {
            for (ProductStandardConfig config : configs) {
                standardConfigs.put(config.productId, config);
            }
        }

        @Override
        public ProductStandardConfig getStandardProductConfig(String productId) {
            return productId == null ? null : standardConfigs.get(productId);
        }

        @Override
        public void putDeviceProductPanelInfoBean(String productId, ProductPanelInfoBean panelInfoBean) {
            panelInfos.put(productId, panelInfoBean);
        }

        @Override
        public ProductPanelInfoBean getDeviceProductPanelInfoBean(String productId) {
            return productId == null ? null : panelInfos.get(productId);
        }

        @Override
        public ProductPanelInfoBean getDeviceProductPanelInfoBeanLocal(String productId) {
            return getDeviceProductPanelInfoBean(productId);
        }

        @Override
        public void getProductPanelInfoBean(String productId, ITuyaDataCallback<ProductPanelInfoBean> callback) {
            ProductPanelInfoBean info = PanelCloud.panelInfo(productId);
            if (info != null) {
                panelInfos.put(productId, info);
            }
            MAIN.post(() -> {
                if (info == null) {
                    callback.onError("PRODUCT_NOT_EXIST", "no product " + productId);
                } else {
                    callback.onSuccess(info);
                }
            });
        }
    }
}
