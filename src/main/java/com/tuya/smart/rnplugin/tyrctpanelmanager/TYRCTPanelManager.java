/*
 * Connects a React Native panel script to its device or group. onHostResume builds a PanelConfig
 * from the current activity's extras and gets an RNPanelPresenter, and most ReactMethods delegate
 * to that presenter, or to InnerDeviceCoreProxy with the config's device id. result and error
 * adapt SDK outcomes, so failures reach the script as an {errorCode, errorMsg} map. Many
 * ReactMethods named after events just re-emit the script's map as an event of the same name. The
 * presenter follows host resume and pause, and it is destroyed along with the recorder on
 * teardown; methods that call mPresenter directly need onHostResume to have created it first.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.utils.TuyaBleUtil;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.react_native.utils.PanelProfileUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.action.BLEBusiness;
import com.tuya.smart.rnplugin.tyrctpanelmanager.action.MeshServiceManager;
import com.tuya.smart.rnplugin.tyrctpanelmanager.config.PanelConfig;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.AnalyzeManager;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.Recorder;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The panel manager module: a panel script's calls on its device or group, over the presenter
 * that PanelManagerPresenterFactory gives the panel (made when the panel's activity shows the
 * React app, from that activity's extras), and the device-change events the presenter sends.
 */
public class TYRCTPanelManager extends ReactContextBaseJavaModule implements ITYRCTPanelManagerSpec, LifecycleEventListener {

    /**
     * Null until a resume finds an activity naming a device id or a positive group id and the
     * factory returns a presenter. It is reset to null on destroy, so a later resume builds a
     * fresh one.
     */
    private RNPanelPresenter mPresenter;
    /**
     * Rebuilt on each resume while there is no presenter. It is kept even when no presenter could
     * be made, so devId() may still return an id.
     */
    private PanelConfig mConfig;
    /**
     * Receives the DPs the presenter reports as published and the DPs putDpData sent successfully.
     */
    private final AnalyzeManager mAnalyzeManager = new AnalyzeManager();
    private final Recorder mRecorder = new Recorder();
    private final TuyaGeocodeSearch mGeocodeSearch = new TuyaGeocodeSearch();
    /**
     * Holds at most one gateway pairing at a time; activeSubDeviceWithGwId stops the running one
     * before starting another.
     */
    private ITuyaActivator mSubDevActivator;

    /**
     * Forwards only messages whose data devId equals the panel's device id, adding the message
     * protocol to the payload. With no config or no device id, every message is dropped.
     */
    private final ITuyaMqttRetainChannelListener mMqttListener = message -> {
        if (mConfig != null && mConfig.getDeviceID() != null && mConfig.getDeviceID().equals(message.getData().getString("devId"))) {
            WritableMap data = TYRCTCommonUtil.parseToWritableMap(message.getData());
            data.putInt("protocol", message.getProtocol());
            emit("receiveMqttData", data);
        }
    };

    public TYRCTPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTPanelManager";
    }

    @Override
    public void initialize() {
        // Without this registration, onHostResume would never run and no presenter would ever be
        // made.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    /** The panel's presenter, made once the panel's activity shows the app, for its device or group. */
    @Override
    public void onHostResume() {
        Activity activity = getCurrentActivity();
        if (mPresenter == null && activity != null) {
            mConfig = new PanelConfig.Builder()
                    .setDeviceID(PanelActivityParameterUtil.getPanelDeviceID(activity))
                    .setGroupID(PanelActivityParameterUtil.getGroupId(activity))
                    .setIsVDevice(PanelActivityParameterUtil.isVDevice(activity))
                    .setIsShareData(PanelActivityParameterUtil.isShareData(activity))
                    .build();
            // When the activity names neither a device nor a positive group, no presenter is made.
            // mPresenter stays null, so the next resume tries again.
            if (mConfig.getDeviceID() == null && mConfig.getGroupID() <= 0) {
                return;
            }
            // The factory may return null; the presenter is then left unset and the next resume
            // retries.
            mPresenter = PanelManagerPresenterFactory.getPanelPresenter(mConfig, activity);
            if (mPresenter != null) {
                mPresenter.setReactContext(getReactApplicationContext());
                // Every DP change the presenter publishes successfully is recorded in
                // mAnalyzeManager.
                mPresenter.getRNPanelEventManager().setDeviceChangeCallback(mAnalyzeManager::addPublishSuccessDps);
            }
        }
        // Runs on every resume, including the one that just created the presenter.
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onHostPause() {
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onHostDestroy() {
        // Destroying the host runs the same cleanup as destroying the catalyst instance. Because
        // mPresenter is set to null, the presenter's onDestroy cannot run twice.
        onCatalystInstanceDestroy();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        mRecorder.stopListening();
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }

    /**
     * Null before the first resume, or when the panel shows a group.
     */
    private String devId() {
        return mConfig == null ? null : mConfig.getDeviceID();
    }

    /**
     * Looked up in the SDK's cache on every call; it is null for an unknown or absent id.
     */
    private DeviceBean device() {
        return InnerDeviceCoreProxy.getDeviceBean(devId());
    }

    private void emit(String eventName, ReadableMap data) {
        // Copies the script's map into a new WritableMap before sending; null data sends the event
        // with a null payload.
        TYRCTCommonUtil.sendEvent(getReactApplicationContext(), eventName, data == null ? null : TYRCTCommonUtil.parseToWritableMap(data.toHashMap()));
    }

    /**
     * The single error shape every failure callback in this module receives.
     */
    private static WritableMap error(String code, String message) {
        WritableMap map = Arguments.createMap();
        map.putString("errorCode", code);
        map.putString("errorMsg", message);
        return map;
    }

    /**
     * Adapts an SDK result to the two script callbacks, so exactly one of them fires per outcome.
     */
    private static IResultCallback result(Callback success, Callback failure) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                failure.invoke(error(code, error));
            }

            @Override
            public void onSuccess() {
                success.invoke();
            }
        };
    }

    private static String dps(ReadableMap map) {
        // For example, {"1": true, "2": 30} becomes the JSON string {"1":true,"2":30}, the form
        // the presenter's send methods take. JS numbers come through toHashMap as doubles.
        return JSON.toJSONString(map.toHashMap());
    }

    @ReactMethod
    @Override
    public void activatorDidReceiveDevice(ReadableMap readableMap) {
        emit("activatorDidReceiveDevice", readableMap);
    }

    @ReactMethod
    @Override
    public void apiRNRequest(ReadableMap readableMap, Callback success, Callback failure) {
        apiRequest(readableMap, success, failure);
    }

    /** A cloud API the script names: {a: api, v: version, postData}, for the panel's device. */
    @ReactMethod
    @Override
    public void apiRequest(ReadableMap readableMap, Callback success, Callback failure) {
        // postData is serialized to JSON whatever its type. Absent "postData" or "v" pass null,
        // while "a" must be present.
        String postData = readableMap.hasKey("postData") ? JSON.toJSONString(readableMap.toHashMap().get("postData")) : null;
        String version = readableMap.hasKey("v") ? readableMap.getString("v") : null;
        // The panel's device id fills both id arguments. The success callback gets the cloud
        // result converted to a script map.
        new StencilHomeBusiness().apiRequest4Json(devId(), devId(), readableMap.getString("a"), version, postData,
                new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                        failure.invoke(error(response.getErrorCode(), response.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                        success.invoke(TYRCTCommonUtil.parseToWritableMap(result));
                    }
                });
    }

    /** Whether the device's Bluetooth capability has the given bit set. */
    @ReactMethod
    @Override
    public void bluetoothCapabilityIsSupport(int capabilityBit, Callback callback) {
        DeviceBean bean = device();
        // The checks short-circuit: an unknown device, a missing biz-prop bean or a null
        // capability string all report false without parsing.
        boolean supported = bean != null && bean.getDeviceBizPropBean() != null
                && bean.getDeviceBizPropBean().getBluetoothCapability() != null
                && TuyaBleUtil.parseBleDeviceCapability(bean.getDeviceBizPropBean().getBluetoothCapability(), capabilityBit);
        callback.invoke(supported);
    }

    @ReactMethod
    @Override
    public void bluetoothChange(ReadableMap readableMap) {
        emit("bluetoothChange", readableMap);
    }

    @ReactMethod
    @Override
    public void getBleRssi(Callback callback) {
        // The success flag and RSSI are both passed on; the script must check isSuccess before
        // using rssi.
        InnerDeviceCoreProxy.getBleManager().readBleRssi(devId(), (isSuccess, rssi) -> {
            WritableMap map = Arguments.createMap();
            map.putBoolean("isSuccess", isSuccess);
            map.putInt("rssi", rssi);
            callback.invoke(map);
        });
    }

    /** The colour of white light at a temperature and brightness (each 0 to 1000): warm to cold. */
    @ReactMethod
    @Override
    public void calculateWhiteModeColor(ReadableMap readableMap, Callback callback) {
        // Inputs are clamped to 0..1000 and scaled to 0..1, and brightness defaults to 1 when
        // absent. The output is #AARRGGBB, with brightness as alpha and red fixed at 255. For
        // temperature 500 and no brightness, green is round(217.5) = 218 and blue is round(177.5)
        // = 178, giving "#FFFFDAB2". Temperature 0 gives green 180 and blue 100; 1000 gives white.
        double temperature = Math.max(0, Math.min(1000, readableMap.getDouble("temperature"))) / 1000;
        double brightness = readableMap.hasKey("brightness") ? Math.max(0, Math.min(1000, readableMap.getDouble("brightness"))) / 1000 : 1;
        int green = (int) Math.round(180 + 75 * temperature);
        int blue = (int) Math.round(100 + 155 * temperature);
        callback.invoke(String.format("#%02X%02X%02X%02X", Math.round(255 * brightness), 255, green, blue));
    }

    /** Metres between {lat1, lon1} and {lat2, lon2}. */
    @ReactMethod
    @Override
    public void calculationDistance(ReadableMap readableMap, Callback callback) {
        float[] distance = new float[1];
        // distanceBetween writes the distance into the array's first slot; it is widened to double
        // for the bridge.
        Location.distanceBetween(readableMap.getDouble("lat1"), readableMap.getDouble("lon1"),
                readableMap.getDouble("lat2"), readableMap.getDouble("lon2"), distance);
        callback.invoke((double) distance[0]);
    }

    @ReactMethod
    @Override
    public void registerGateWay(String devId) {
        // Calls the presenter directly, so it must only run after onHostResume has created one.
        mPresenter.registerGateWay(devId);
    }

    @ReactMethod
    @Override
    public void stopActiveSubDeviceWithGwId(String gwId) {
        // gwId is not consulted: whatever pairing is running is stopped and forgotten.
        if (mSubDevActivator != null) {
            mSubDevActivator.stop();
            mSubDevActivator = null;
        }
    }

    @ReactMethod
    @Override
    public void getPanelInfo(Callback callback) {
        WritableMap info = Arguments.createMap();
        info.putString("devId", devId());
        // Sent as a double because the bridge has no long type; -1 means no config yet.
        info.putDouble("groupId", mConfig == null ? -1 : mConfig.getGroupID());
        // The UI fields come from the current activity's extras each time, not from mConfig.
        info.putString("uiId", PanelActivityParameterUtil.getUIID(getCurrentActivity()));
        info.putString("uiPath", PanelActivityParameterUtil.getUIPath(getCurrentActivity()));
        // a device's panel is opened without the product id (a universal panel's page carries it)
        info.putString("productId", device() != null ? device().getProductId()
                : PanelActivityParameterUtil.getProductId(getCurrentActivity()));
        // Empty when no presenter exists yet.
        info.putString("title", mPresenter == null ? "" : mPresenter.getTitle());
        callback.invoke(info);
    }

    /** The current home's devices, as panels see a device. */
    @ReactMethod
    @Override
    public void getDeviceList(Callback success, Callback failure) {
        // A null list from the cache is treated as empty, so success always fires, with an array
        // that may be empty.
        List<DeviceBean> devices = InnerDeviceCoreProxy.getDeviceListByGid(PanelUtil.getHomeId());
        WritableArray array = Arguments.createArray();
        for (DeviceBean bean : devices == null ? Collections.<DeviceBean>emptyList() : devices) {
            array.pushMap(mPresenter.getDevInfo(bean));
        }
        success.invoke(array);
    }

    /** Pairs the sub-devices a gateway finds; the first one that joins is handed to the first callback. */
    @ReactMethod
    @Override
    public void activeSubDeviceWithGwId(String gwId, Callback success, Callback failure) {
        // Stops any earlier pairing first, so two activators never run at once.
        stopActiveSubDeviceWithGwId(gwId);
        mSubDevActivator = InnerDeviceCoreProxy.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(
                new TuyaGwSubDevActivatorBuilder().setDevId(gwId).setTimeOut(100).setListener(new ITuyaSmartActivatorListener() {
                    // A React Native callback can be invoked only once, so whichever of error or
                    // success arrives first answers, and later events are ignored.
                    private boolean answered;

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (answered) {
                            return;
                        }
                        answered = true;
                        failure.invoke(error(errorCode, errorMsg));
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (answered) {
                            return;
                        }
                        answered = true;
                        // The activator keeps running after this first answer. Only
                        // stopActiveSubDeviceWithGwId or a new pairing call stops it.
                        success.invoke(mPresenter.getDevInfo(devResp));
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                }));
        mSubDevActivator.start();
    }

    @ReactMethod
    @Override
    public void getMeshDeviceInfoByNodeId(ReadableMap readableMap, Callback success, Callback failure) {
        DeviceBean bean = device();
        // The node is searched for in the panel device's mesh. An unknown panel device or node id
        // leads to the DEVICE_NOT_EXIST failure.
        DeviceBean node = bean == null ? null : InnerDeviceCoreProxy.getSubDeviceBeanByNodeId(bean.getMeshId(), readableMap.getString("nodeId"));
        if (node == null) {
            failure.invoke(error("DEVICE_NOT_EXIST", "no mesh device of node " + readableMap.getString("nodeId")));
        } else {
            success.invoke(mPresenter.getDevInfo(node));
        }
    }

    /** The sub-devices of a gateway ({devId}, else the panel's device). */
    @ReactMethod
    @Override
    public void getSubDeviceList(ReadableMap readableMap, Callback success, Callback failure) {
        // A null map or one without devId falls back to the panel's own device as the gateway.
        String gwId = readableMap != null && readableMap.hasKey("devId") ? readableMap.getString("devId") : devId();
        InnerDeviceCoreProxy.newGatewayInstance(gwId).getSubDevList(new ITuyaDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                WritableArray array = Arguments.createArray();
                for (DeviceBean bean : result) {
                    array.pushMap(mPresenter.getDevInfo(bean));
                }
                success.invoke(array);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                failure.invoke(error(errorCode, errorMessage));
            }
        });
    }

    @ReactMethod
    @Override
    public void renameSubDeviceName(ReadableMap readableMap, Callback success, Callback failure) {
        // Renames whatever device id the script gives, not only sub-devices of the panel.
        InnerDeviceCoreProxy.newDeviceInstance(readableMap.getString("devId"))
                .renameDevice(readableMap.getString("name"), result(success, failure));
    }

    /** The panel's device or group, or the device that {devId} names. */
    @ReactMethod
    @Override
    public void getDevInfo(ReadableMap readableMap, Callback callback) {
        // With devId, the presenter formats that cached device; otherwise it describes the panel's
        // own device or group.
        if (readableMap != null && readableMap.hasKey("devId")) {
            callback.invoke(mPresenter.getDevInfo(InnerDeviceCoreProxy.getDeviceBean(readableMap.getString("devId"))));
        } else {
            callback.invoke(mPresenter.getDevInfo());
        }
    }

    /** AES-128 (ECB) with the device's local key as the password; cipher text in hex. */
    private String aes(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the local key's UTF-8 bytes, and AES accepts only 16, 24 or 32 bytes. A key
        // of another length, an unknown device or bad hex throws, and the callers report that as
        // AES_FAILED.
        cipher.init(mode, new SecretKeySpec(device().getLocalKey().getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return HexUtil.bytesToHexString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        // Decryption takes hex cipher text and returns UTF-8 text; encryption does the reverse.
        return new String(cipher.doFinal(HexUtil.hexStringToBytes(text)), StandardCharsets.UTF_8);
    }

    @ReactMethod
    @Override
    public void aes128DecryptedStringWithPassword(String text, Callback callback) {
        try {
            // Success and failure share one callback: the script gets a string on success and an
            // error map on failure.
            callback.invoke(aes(Cipher.DECRYPT_MODE, text));
        } catch (Exception e) {
            callback.invoke(error("AES_FAILED", e.getMessage()));
        }
    }

    @ReactMethod
    @Override
    public void aes128EncryptedStringWithPassword(String text, Callback callback) {
        try {
            callback.invoke(aes(Cipher.ENCRYPT_MODE, text));
        } catch (Exception e) {
            callback.invoke(error("AES_FAILED", e.getMessage()));
        }
    }

    /** The cloud's MQTT messages of the panel's device reach the script as receiveMqttData. */
    @ReactMethod
    @Override
    public void startConnectMqtt() {
        // The same listener instance must be used for unregistering, which the final field
        // guarantees. Registering again after stopConnectMqtt resumes the events.
        InnerDeviceCoreProxy.getMqttChannelInstance().registerMqttRetainChannelListener(mMqttListener);
    }

    @ReactMethod
    @Override
    public void stopConnectMqtt() {
        InnerDeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mMqttListener);
    }

    @ReactMethod
    @Override
    public void deviceChanged(ReadableMap readableMap) {
        // Echoes the script's map back as an event of the same name; the methods from here to
        // dpsWithTimeChange, and linkageTimeUpdate and speakerMqttEventData, do the same.
        emit("deviceChanged", readableMap);
    }

    @ReactMethod
    @Override
    public void wifiSubDevDpDataChange(ReadableMap readableMap) {
        emit("wifiSubDevDpDataChange", readableMap);
    }

    @ReactMethod
    @Override
    public void deviceLocalStateChange(ReadableMap readableMap) {
        emit("deviceLocalStateChange", readableMap);
    }

    @ReactMethod
    @Override
    public void subDevAddOrRemove(ReadableMap readableMap) {
        emit("subDevAddOrRemove", readableMap);
    }

    @ReactMethod
    @Override
    public void subDevDpDataChange(ReadableMap readableMap) {
        emit("subDevDpDataChange", readableMap);
    }

    @ReactMethod
    @Override
    public void deviceStateChange(ReadableMap readableMap) {
        emit("deviceStateChange", readableMap);
    }

    @ReactMethod
    @Override
    public void subDevInfoUpdate(ReadableMap readableMap) {
        emit("subDevInfoUpdate", readableMap);
    }

    @ReactMethod
    @Override
    public void dpDataChange(ReadableMap readableMap) {
        emit("dpDataChange", readableMap);
    }

    @ReactMethod
    @Override
    public void dpsWithTimeChange(ReadableMap readableMap) {
        emit("dpsWithTimeChange", readableMap);
    }

    /** Asks the device for a DP ({dpId}); its answer comes as a DP change. */
    @ReactMethod
    @Override
    public void getDpDataFromDevice(ReadableMap readableMap, Callback success, Callback failure) {
        Object id = readableMap.toHashMap().get("dpId");
        // Numbers arrive as doubles, so a dpId of 1.0 becomes "1", not "1.0". Strings pass through
        // unchanged, and an absent id becomes "null".
        mPresenter.getDp(String.valueOf(id instanceof Number ? ((Number) id).intValue() : id), result(success, failure));
    }

    /** Asks a mesh device for DPs ({dpIds}). */
    @ReactMethod
    @Override
    public void getDpDataFromMeshDevice(ReadableMap readableMap, Callback callback) {
        DeviceBean bean = device();
        // A missing dpIds key sends an empty list. An unknown device passes a null mesh id, and
        // what follows is up to MeshServiceManager.
        ArrayList<Object> dpIds = readableMap.hasKey("dpIds") ? readableMap.getArray("dpIds").toArrayList() : new ArrayList<>();
        MeshServiceManager.queryMeshDeviceInfo(bean == null ? null : bean.getMeshId(), devId(), dpIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.invoke(error(code, error));
            }

            @Override
            public void onSuccess() {
                callback.invoke();
            }
        });
    }

    /** DPs sent in the order their ids are listed: {dps, orderKeys}. */
    @ReactMethod
    @Override
    public void putCustomOrderDpData(ReadableMap readableMap, Callback success, Callback failure) {
        // orderKeys is serialized as a JSON array, for example ["2","1"], beside the DP map.
        mPresenter.sendCustomOrderDpData(dps(readableMap.getMap("dps")), JSON.toJSONString(readableMap.getArray("orderKeys").toArrayList()),
                result(success, failure));
    }

    /** Sends the DPs (id to value) to the device or group. */
    @ReactMethod
    @Override
    public void putDpData(ReadableMap readableMap, Callback success, Callback failure) {
        // The string is built once, so the exact payload sent is the one recorded on success.
        String dps = dps(readableMap);
        mPresenter.send(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                failure.invoke(error(code, error));
            }

            @Override
            public void onSuccess() {
                // On success, mAnalyzeManager records the DPs and gets the current home id before
                // the script is told; failures record nothing.
                mAnalyzeManager.addPutSuccessDps(dps);
                mAnalyzeManager.googleComment(PanelUtil.getHomeId());
                success.invoke();
            }
        });
    }

    @ReactMethod
    @Override
    public void putMqttDpData(ReadableMap readableMap, Callback success, Callback failure) {
        // Same DP encoding as putDpData, but it goes through the presenter's sendByInternet and
        // records nothing in mAnalyzeManager; putLocalDpData below uses sendByIntranet the same
        // way.
        mPresenter.sendByInternet(dps(readableMap), result(success, failure));
    }

    @ReactMethod
    @Override
    public void putLocalDpData(ReadableMap readableMap, Callback success, Callback failure) {
        mPresenter.sendByIntranet(dps(readableMap), result(success, failure));
    }

    /** The address of a place ({latitude, longitude}). */
    @ReactMethod
    @Override
    public void updateLocation(ReadableMap readableMap, Callback callback) {
        TuyaLatLonPoint point = new TuyaLatLonPoint(readableMap.getDouble("latitude"), readableMap.getDouble("longitude"));
        mGeocodeSearch.getTuyaLocationAddress(getCurrentActivity(), Collections.singletonList(point), addresses -> {
            // Only the first address is used, so the lookup is expected to return at least one
            // entry.
            TuyaLatLonAddress address = addresses.get(0);
            WritableMap map = Arguments.createMap();
            map.putDouble("latitude", address.latitude);
            map.putDouble("longitude", address.longitude);
            map.putString("address", address.address);
            map.putString("subAddress", address.subAddress);
            callback.invoke(map);
        });
    }

    /** Removes a sub-device ({devId}): over the mesh for a mesh device, else through the cloud. */
    @ReactMethod
    @Override
    public void removeSubDevice(ReadableMap readableMap, Callback success, Callback failure) {
        DeviceBean sub = InnerDeviceCoreProxy.getDeviceBean(readableMap.getString("devId"));
        // An unknown devId is not a mesh device, so it goes down the cloud path.
        if (sub != null && sub.isBleMesh()) {
            MeshServiceManager.unBindMeshSubDevice(sub.getMeshId(), sub.getDevId(), result(success, failure));
        } else {
            InnerDeviceCoreProxy.newDeviceInstance(readableMap.getString("devId")).removeDevice(result(success, failure));
        }
    }

    /** Removes the panel's device. */
    @ReactMethod
    @Override
    public void deleteDeviceInfo(Callback success, Callback failure) {
        // Targets the panel's own device id, which is null before the first resume.
        InnerDeviceCoreProxy.newDeviceInstance(devId()).removeDevice(result(success, failure));
    }

    /** Puts a device in a room of the current home and tells the home page. */
    @ReactMethod
    @Override
    public void addDeviceToRoom(String devId, String roomId, Callback success, Callback failure) {
        // roomId must be numeric; otherwise Long.parseLong throws before any request is made.
        TuyaHomeSdk.newRoomInstance(Long.parseLong(roomId)).addDevice(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                failure.invoke(error(code, error));
            }

            @Override
            public void onSuccess() {
                // The home page is told only after the SDK confirms the move.
                PanelUtil.addDeviceToRoom(getReactApplicationContext());
                success.invoke();
            }
        });
    }

    @ReactMethod
    @Override
    public void getDevProperty(Callback success, Callback failure) {
        mPresenter.getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onSuccess(Map result) {
                success.invoke(TYRCTCommonUtil.parseToWritableMap(result));
            }

            @Override
            public void onError(String code, String error) {
                failure.invoke(error(code, error));
            }
        });
    }

    @ReactMethod
    @Override
    public void getPanelNetType(ReadableMap readableMap, Callback callback) {
        // Synchronous: the answer comes straight from PanelProfileUtil for the panel's device id.
        callback.invoke(PanelProfileUtil.getNetworkType(getReactApplicationContext(), devId()));
    }

    @ReactMethod
    @Override
    public void setDevProperty(String key, String value, Callback success, Callback failure) {
        mPresenter.saveDeviceProperty(key, value, result(success, failure));
    }

    /** GPS (WGS-84) [latitude, longitude] to the Chinese map datum (GCJ-02); unchanged outside China. */
    @ReactMethod
    @Override
    public void evilTransform(ReadableArray readableArray, Callback callback) {
        // The array is [latitude, longitude], and the offset is added. A point outside the box in
        // gcjOffset, such as [48.85, 2.35], comes back unchanged.
        double[] moved = gcjOffset(readableArray.getDouble(0), readableArray.getDouble(1));
        WritableArray array = Arguments.createArray();
        array.pushDouble(readableArray.getDouble(0) + moved[0]);
        array.pushDouble(readableArray.getDouble(1) + moved[1]);
        callback.invoke(array);
    }

    @ReactMethod
    @Override
    public void getRoomsInCurrentHome(Callback success, Callback failure) {
        // The current home comes from PanelUtil. If the SDK has no bean for it, the script gets
        // HOME_NOT_FOUND.
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(PanelUtil.getHomeId());
        if (home == null) {
            failure.invoke(error("HOME_NOT_FOUND", "no current home"));
            return;
        }
        WritableArray rooms = Arguments.createArray();
        for (RoomBean room : home.getRooms()) {
            WritableMap map = Arguments.createMap();
            // Room ids are longs, so they go out as doubles.
            map.putDouble("roomId", room.getRoomId());
            map.putString("name", room.getName());
            rooms.pushMap(map);
        }
        success.invoke(rooms);
    }

    /** The Chinese map datum (GCJ-02) {latitude, longitude} back to GPS (WGS-84). */
    @ReactMethod
    @Override
    public void gcj02ToWgs84Location(ReadableMap readableMap, Callback callback) {
        double latitude = readableMap.getDouble("latitude");
        double longitude = readableMap.getDouble("longitude");
        // The offset is evaluated at the given GCJ-02 point, not at the unknown GPS point, so the
        // subtraction is a single-step estimate of the inverse.
        double[] moved = gcjOffset(latitude, longitude);
        WritableMap map = Arguments.createMap();
        map.putDouble("latitude", latitude - moved[0]);
        map.putDouble("longitude", longitude - moved[1]);
        callback.invoke(map);
    }

    /** The GCJ-02 datum's offset (degrees of latitude and longitude) at a point; none outside China. */
    private static double[] gcjOffset(double latitude, double longitude) {
        // A rough box around China; for example, longitude 2.35 fails the first test and returns a
        // zero offset.
        if (longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271) {
            return new double[]{0, 0};
        }
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        // Coordinates are taken relative to (105, 35), and dLat and dLon become metre-like offsets
        // from these polynomial and sine terms.
        double x = longitude - 105.0;
        double y = latitude - 35.0;
        // This sine term is shared by both the latitude and longitude sums.
        double waves = (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + waves
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + waves
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = latitude / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Converts the offsets to degrees using the ellipsoid's curvature at that latitude:
        // a(1-ee)/magic^1.5 for latitude and a/sqrt(magic)·cos(latitude) for longitude.
        return new double[]{dLat * 180.0 / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI),
                dLon * 180.0 / (a / sqrtMagic * Math.cos(radLat) * Math.PI)};
    }

    /** The microphone's loudness reaches the script as audioRecorderChange events. */
    @ReactMethod
    @Override
    public void startListening() {
        // onCatalystInstanceDestroy also stops the recorder, so listening ends with the module
        // even without stopListening.
        mRecorder.startListening(getReactApplicationContext());
    }

    @ReactMethod
    @Override
    public void stopListening() {
        mRecorder.stopListening();
    }

    /** The DPs (ids listed) a device of the home holds. */
    @ReactMethod
    @Override
    public void getDpsWithDevId(String devId, ReadableArray readableArray, Callback success, Callback failure) {
        // An unknown device fails at once. Ids are normalized as in getDpDataFromDevice, and a DP
        // the device lacks maps to null.
        DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(devId);
        if (bean == null) {
            failure.invoke(error("DEVICE_NOT_EXIST", "no device " + devId));
            return;
        }
        Map<String, Object> dps = new java.util.HashMap<>();
        for (Object id : readableArray.toArrayList()) {
            String dpId = String.valueOf(id instanceof Number ? ((Number) id).intValue() : id);
            dps.put(dpId, bean.getDps().get(dpId));
        }
        success.invoke(TYRCTCommonUtil.parseToWritableMap(dps));
    }

    @ReactMethod
    @Override
    public void gotoBlePermissions() {
        // Needs a current activity; it opens the system Bluetooth settings page.
        getCurrentActivity().startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    /** Whether the phone's Bluetooth is on (none here: off). */
    @ReactMethod
    @Override
    public void getBleManagerState(Callback callback) {
        // Devices without Bluetooth have no default adapter, and that case counts as off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        WritableMap map = Arguments.createMap();
        map.putBoolean("state", adapter != null && adapter.isEnabled());
        // Local online status comes from BLEBusiness for the panel's device id, independent of the
        // adapter state.
        map.putBoolean("isLocalOnline", BLEBusiness.INSTANCE.queryBLEDevOnlineStatus(devId()));
        callback.invoke(map);
    }

    @ReactMethod
    @Override
    public void pushToNextPageWithDeviceId(String devId) {
        // An unknown devId hands PanelUtil a null bean.
        PanelUtil.gotoNextPanel(getCurrentActivity(), InnerDeviceCoreProxy.getDeviceBean(devId));
    }

    /** Whether the phone is playing music. */
    @ReactMethod
    @Override
    public void getPlayStatus(ReadableMap readableMap, Callback success, Callback failure) {
        AudioManager audio = (AudioManager) getReactApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Only the success callback is ever called.
        success.invoke(audio.isMusicActive());
    }

    /** The timers of DPs: {data: the DPs, category: the task, repeat, titleColor, enableFilter}. */
    @ReactMethod
    @Override
    public void gotoDpAlarm(ReadableMap readableMap) {
        Map<String, Object> map = readableMap.toHashMap();
        String data = JSON.toJSONString(map.get("data"));
        String category = readableMap.getString("category");
        // toHashMap gives numbers as doubles, hence the Number cast; an absent repeat or
        // titleColor becomes 0.
        int repeat = map.get("repeat") == null ? 0 : ((Number) map.get("repeat")).intValue();
        int color = map.get("titleColor") == null ? 0 : ((Number) map.get("titleColor")).intValue();
        // enableFilter is used only when the presenter implements IGotoAlarm; otherwise the flag
        // is dropped and the plain timer screen opens.
        if (readableMap.hasKey("enableFilter") && mPresenter instanceof IGotoAlarm) {
            ((IGotoAlarm) mPresenter).gotoDpAlarmActivityWithFilter(data, category, repeat, readableMap.getBoolean("enableFilter"), color);
        } else {
            mPresenter.gotoDpAlarmActivity(data, category, repeat, color);
        }
    }

    /** All the timers of the device, for the DPs listed. */
    @ReactMethod
    @Override
    public void goToAlarmListActivity(ReadableArray readableArray) {
        // The DP id list is passed as a JSON array string.
        mPresenter.gotoAlarmActivity(JSON.toJSONString(readableArray.toArrayList()));
    }

    @ReactMethod
    @Override
    public void linkageTimeUpdate(ReadableMap readableMap) {
        emit("linkageTimeUpdate", readableMap);
    }

    /** The device's or group's settings page. */
    @ReactMethod
    @Override
    public void showDeviceMenu() {
        mPresenter.gotoMoreActivity();
    }

    @ReactMethod
    @Override
    public void gotoDeviceWifiNetworkMonitor() {
        Bundle bundle = new Bundle();
        bundle.putString("devId", devId());
        // The device id travels in the bundle to the router's dev_network_check target.
        UrlRouter.execute(UrlRouter.makeBuilder(getCurrentActivity(), "dev_network_check", bundle));
    }

    @ReactMethod
    @Override
    public void speakerMqttEventData(ReadableMap readableMap) {
        emit("speakerMqttEventData", readableMap);
    }

    /** Whether the app may read the phone's precise location; asks for it when it may not. */
    @ReactMethod
    @Override
    public void requirePreciseLocation(ReadableMap readableMap, Callback success, Callback failure) {
        Activity activity = getCurrentActivity();
        // Needs a current activity; it checks fine location permission, not coarse.
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            success.invoke(true);
        } else {
            // The failure is reported at once, without waiting for the user's answer. The script
            // has to call again to learn the outcome.
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            failure.invoke(error("PERMISSION_DENIED", "precise location not granted"));
        }
    }

    /** Sends a command (hex) to the device over its Bluetooth channel. */
    @ReactMethod
    @Override
    public void postBleChannelCommand(String hexCommand, Callback success, Callback failure) {
        // The hex string is turned into raw bytes for the panel's device; the SDK's result goes to
        // the script through result.
        InnerDeviceCoreProxy.getBleManager().publishTransferData(devId(), HexUtil.hexStringToBytes(hexCommand), result(success, failure));
    }
}
