/*
 * Stand-in for the camera SDK's DP helper and PTZ manager: works on the device-cloud stand-in's
 * device bean (a DP code is found through the schema, its value in the DPs) and sends through the
 * device's publishDps, whose echo comes back as the DP's new state.
 */
package com.tuya.smart.android.camera.sdk.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCPTZ;
import com.tuya.smart.android.camera.sdk.callback.ITuyaIPCPTZListener;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IPCDpHelperStandIn implements ITuyaIPCPTZ {
    private final String devId;
    private final List<ITuyaIPCPTZListener> listeners = new CopyOnWriteArrayList<>();
    private ITuyaDevice device;

    public IPCDpHelperStandIn(String devId) {
        this.devId = devId;
    }

    private DeviceBean bean() {
        return devId == null ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    /** The schema of a DP code, or null when the device has none. */
    public static SchemaBean schema(DeviceBean bean, String dpCode) {
        Map<String, SchemaBean> map = bean == null ? null : bean.getSchemaMap();
        if (map == null || dpCode == null) {
            return null;
        }
        for (SchemaBean schema : map.values()) {
            if (dpCode.equals(schema.getCode())) {
                return schema;
            }
        }
        return null;
    }

    @Override
    public boolean querySupportByDPCode(String dpCode) {
        return schema(bean(), dpCode) != null;
    }

    @Override
    public <T> T getCurrentValue(String dpCode, Class<T> type) {
        DeviceBean bean = bean();
        SchemaBean schema = schema(bean, dpCode);
        if (schema == null || bean.getDps() == null) {
            return null;
        }
        Object value = bean.getDps().get(schema.getId());
        return value == null ? null : JSON.parseObject(JSON.toJSONString(value), type);
    }

    @Override
    public <T> T getSchemaProperty(String dpCode, Class<T> type) {
        SchemaBean schema = schema(bean(), dpCode);
        if (schema == null || schema.getProperty() == null) {
            return null;
        }
        return JSON.parseObject(schema.getProperty(), type);
    }

    @Override
    public void publishDps(String dpCode, Object value, IResultCallback callback) {
        SchemaBean schema = schema(bean(), dpCode);
        if (schema == null) {
            if (callback != null) {
                callback.onError("DP_NOT_SUPPORT", "the device has no DP " + dpCode);
            }
            return;
        }
        JSONObject dps = new JSONObject();
        dps.put(schema.getId(), value);
        TuyaHomeSdk.newDeviceInstance(devId).publishDps(dps.toJSONString(), callback == null ? new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        } : callback);
    }

    @Override
    public void startQuery() {
    }

    @Override
    public void addPTZListener(ITuyaIPCPTZListener listener) {
        listeners.add(listener);
        if (device == null) {
            device = TuyaHomeSdk.newDeviceInstance(devId);
            device.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String id, String dpStr) {
                    JSONObject dps = JSON.parseObject(dpStr);
                    Map<String, SchemaBean> map = bean() == null ? null : bean().getSchemaMap();
                    if (dps == null || map == null) {
                        return;
                    }
                    for (String dpId : dps.keySet()) {
                        SchemaBean schema = map.get(dpId);
                        if (schema != null) {
                            for (ITuyaIPCPTZListener l : listeners) {
                                l.onPTZDeviceDpUpdate(schema.getCode());
                            }
                        }
                    }
                }

                @Override
                public void onRemoved(String id) {
                }

                @Override
                public void onStatusChanged(String id, boolean online) {
                }

                @Override
                public void onNetworkStatusChanged(String id, boolean status) {
                }

                @Override
                public void onDevInfoUpdate(String id) {
                }
            });
        }
    }

    @Override
    public void removePTZListener(ITuyaIPCPTZListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onDestroy() {
        listeners.clear();
        if (device != null) {
            device.unRegisterDevListener();
            device = null;
        }
    }
}
