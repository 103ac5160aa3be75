/*
 * Connects one device's DPs to the app. Values and schema are read from the device bean in home
 * data. DPs are sent through a device instance that is created lazily. The device's reports become
 * listener calls and camera notifications. Each send is recorded in a pending map under its DP
 * code. It fails from the send's error callback, and succeeds only when onDpUpdate sees the device
 * report that DP back. Every notification carries the owner's identity hash, so listeners can tell
 * instances apart. Call registorTuyaDeviceListener before reports are expected, and onDestroy at
 * the end, which drops pending sends and the cached device and PTZ objects.
 */
package com.tuya.smart.camera.devicecontrol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCPTZ;
import com.tuya.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.devicecontrol.operate.dp.BaseDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpNVRSubDPReport;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device control of one camera (type 0) or of its parent gateway (type 1) over the device's DP
 * channel. The device's changes reach the change listener and are posted on the event bus as
 * camera notifications (removal, online state, network, info update).
 */
public class MqttIPCCameraDeviceManager implements ITuyaMqttCameraDeviceManager, IDevListener {
    /**
     * Kinds passed as the type argument; the shown code only stores the type and returns it from
     * getType.
     */
    public static final int TYPE_CAMERA = 0;
    public static final int TYPE_GATEWAY = 1;

    private final String devId;
    private final CameraNotifyEvent owner;
    private final int type;
    private final OnDeviceChangedListener listener;
    /**
     * Maps a DP code to the callback of a send still waiting for its report; while the key is
     * present, the DP counts as not synchronized. A second send of the same code before a report
     * replaces the stored callback.
     */
    private final Map<String, IPublishDpsCallback> pending = new ConcurrentHashMap<>();
    /** The DPs whose reports are posted through their operator (an NVR's sub-device reports). */
    private final List<BaseDpOperator> operators;
    /**
     * Both are created lazily by their getters and released in onDestroy.
     */
    private ITuyaDevice tuyaDevice;
    private ITuyaIPCPTZ ptz;

    public MqttIPCCameraDeviceManager(String devId, CameraNotifyEvent owner) {
        // A camera with no change listener; events still go to the event bus.
        this(devId, owner, TYPE_CAMERA, null);
    }

    public MqttIPCCameraDeviceManager(String devId, CameraNotifyEvent owner, int type, OnDeviceChangedListener listener) {
        this.devId = devId;
        this.owner = owner;
        this.type = type;
        this.listener = listener;
        // The single operator is bound to this device's id, so NVR sub-device reports are matched
        // against it in onDpUpdate.
        this.operators = Collections.singletonList(new DpNVRSubDPReport(new CameraDeviceBean(devId)));
    }

    @Override
    public String getDevId() {
        return devId;
    }

    public int getType() {
        return type;
    }

    private DeviceBean bean() {
        // Looked up from home data on every call rather than cached; null when devId is null or
        // home data lacks the device.
        return devId == null ? null : TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
    }

    private SchemaBean schema(String dpCode) {
        DeviceBean bean = bean();
        Map<String, SchemaBean> map = bean == null ? null : bean.getSchemaMap();
        if (map == null || dpCode == null) {
            return null;
        }
        // The schema map is keyed by DP id, so a lookup by code scans every entry; for example,
        // code basic_flip yields the schema whose id then keys the bean's dps map. The result is
        // null for a null code, a missing bean or schema map, or an unknown code.
        for (SchemaBean schema : map.values()) {
            if (dpCode.equals(schema.getCode())) {
                return schema;
            }
        }
        return null;
    }

    @Override
    public ITuyaDevice getTuyaDevice() {
        // Created only once the device exists in home data; until then null is returned, and the
        // next call tries again.
        if (tuyaDevice == null && bean() != null) {
            tuyaDevice = TuyaIPCSdk.getHomeProxy().newDeviceInstance(devId);
        }
        return tuyaDevice;
    }

    @Override
    public ITuyaIPCPTZ getPTZManager() {
        if (ptz == null) {
            // Made by the SDK's DP helper and cast to the PTZ interface, once per instance until
            // onDestroy clears it.
            ptz = (ITuyaIPCPTZ) TuyaIPCSdk.createIPCDpHelper(devId);
        }
        return ptz;
    }

    @Override
    public void registorTuyaDeviceListener() {
        ITuyaDevice device = getTuyaDevice();
        if (device != null) {
            // This instance becomes the listener, so the device's reports arrive in the callbacks
            // below.
            device.registerDevListener(this);
        }
    }

    @Override
    public void unRegistorTuyaDeviceListener() {
        // Nothing to unregister if no device instance was ever created.
        if (tuyaDevice != null) {
            tuyaDevice.unRegisterDevListener();
        }
    }

    @Override
    public boolean querySupportByDPCode(String dpCode) {
        // A DP counts as supported when the schema has its code; the current value is not checked.
        return schema(dpCode) != null;
    }

    @Override
    public <T> T queryValueByDPCode(String dpCode, Class<T> type) {
        SchemaBean schema = schema(dpCode);
        DeviceBean bean = bean();
        if (schema == null || bean.getDps() == null) {
            return null;
        }
        // DP values are keyed by schema id, not by code.
        Object value = bean.getDps().get(schema.getId());
        if (value == null) {
            return null;
        }
        // An exact type match wins, so asking with Object.class returns any stored value
        // unchanged.
        if (type.isInstance(value)) {
            return type.cast(value);
        }
        if (value instanceof String) {
            // a raw or string DP that holds JSON (areas, plans...) is read as the JSON it holds
            return JSON.parseObject((String) value, type);
        }
        // Other values, such as numbers, booleans or maps, are converted by writing them as JSON
        // and reading that JSON into the requested type.
        return JSON.parseObject(JSON.toJSONString(value), type);
    }

    @Override
    public <T> T querySchemaPropertyByDPCode(String dpCode, Class<T> type) {
        SchemaBean schema = schema(dpCode);
        // The schema property is a JSON string parsed into the given type, such as
        // EnumSchemaExBean; null when the DP or its property is absent.
        return schema == null || schema.getProperty() == null ? null : JSON.parseObject(schema.getProperty(), type);
    }

    @Override
    public void publishDP(final String dpCode, Object value, final IPublishDpsCallback callback) {
        SchemaBean schema = schema(dpCode);
        ITuyaDevice device = getTuyaDevice();
        // Without the DP in the schema or a device instance, nothing is sent, and the callback, if
        // any, hears DP_NOT_SUPPORT at once.
        if (schema == null || device == null) {
            if (callback != null) {
                callback.onPublishDpsFail("DP_NOT_SUPPORT", "no DP " + dpCode + " on " + devId);
            }
            return;
        }
        JSONObject dps = new JSONObject();
        // The payload is a one-entry JSON object keyed by the DP's id rather than its code.
        dps.put(schema.getId(), value);
        // Recorded before sending, so an immediate error or report finds the entry.
        // ConcurrentHashMap rejects null values, hence the no-op callback when none is given.
        pending.put(dpCode, callback == null ? NO_CALLBACK : callback);
        device.publishDps(dps.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Removing the entry ends the pending state; if a report already removed it, no
                // callback is called a second time.
                IPublishDpsCallback cb = pending.remove(dpCode);
                if (cb != null) {
                    cb.onPublishDpsFail(code, error);
                }
                CameraNotifyModel.ACTION action = DP_ACTIONS.get(dpCode);
                if (action != null) {
                    // Settings DPs also announce the failure on the bus under their action.
                    CameraEventSender.sendFailEvent(devId, action, null, code, error, hash());
                }
            }

            // Success is not signalled here; it waits for the device's report of the DP in
            // onDpUpdate.
            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Keeps the pending key for sends made without a callback; both methods do nothing.
     */
    private static final IPublishDpsCallback NO_CALLBACK = new IPublishDpsCallback() {
        @Override
        public void onPublishDpsSuccess() {
        }

        @Override
        public void onPublishDpsFail(String code, String msg) {
        }
    };

    @Override
    public void getAPModel() {
        Object mode = getCurrentApModel();
        // Always a success event, carrying the mode as a string, or null when getCurrentApModel
        // gives none.
        CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.IPC_AP_MODE, null, mode == null ? null : mode.toString(), hash());
    }

    /** The card's state as last reported (sd_status), told as an SDCARD_STATUS notification. */
    @Override
    public void requestSDStatus() {
        // Read from the last known DP value, not asked of the device; a missing value is posted as
        // a DP_NO_VALUE failure.
        Object status = queryValueByDPCode("sd_status", Object.class);
        if (status == null) {
            CameraEventSender.sendFailEvent(devId, CameraNotifyModel.ACTION.SDCARD, CameraNotifyModel.SUB_ACTION.SDCARD_STATUS, "DP_NO_VALUE", "no value", hash());
        } else {
            CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.SDCARD, CameraNotifyModel.SUB_ACTION.SDCARD_STATUS, status, hash());
        }
    }

    /** The station's card state as last reported, told as STATION_SD_STATUS (null: none). */
    @Override
    public void requestStationSDState() {
        tellValue(CameraNotifyModel.ACTION.STATION_SD_STATUS, queryValueByDPCode("station_sd_state", Object.class));
    }

    @Override
    public void requestStationSDFormatStatus() {
        tellValue(CameraNotifyModel.ACTION.STATION_SD_FORMAT_STATE, queryValueByDPCode("station_sd_format_state", Object.class));
    }

    /** The station card's capacity, reported as "total|used|free". */
    @Override
    public void requestStationSDStorage() {
        String value = queryValueByDPCode("station_sd_storage", String.class);
        com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean bean = null;
        if (value != null) {
            bean = new com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean();
            // Only the first bar-separated field is kept: 64|10|54 gives total space 64, and a
            // value without a bar becomes the total space whole.
            bean.setTotalSpace(value.split("\\|")[0]);
        }
        tellValue(CameraNotifyModel.ACTION.STATION_SD_STORAGE, bean);
    }

    private void tellValue(CameraNotifyModel.ACTION action, Object value) {
        // Null becomes a DP_NO_VALUE failure event; anything else becomes a success event carrying
        // the value, with no sub-action.
        if (value == null) {
            CameraEventSender.sendFailEvent(devId, action, null, "DP_NO_VALUE", "no value", hash());
        } else {
            CameraEventSender.sendSuccessEvent(devId, action, null, value, hash());
        }
    }

    @Override
    public boolean isNotDPSynchronized(String dpCode) {
        // True from publishDP until the DP's report arrives or the send fails.
        return pending.containsKey(dpCode);
    }

    @Override
    public void onDpUpdate(String id, String dpStr) {
        // A report is a JSON object mapping DP ids to new values, and several DPs can arrive
        // together.
        JSONObject dps = JSON.parseObject(dpStr);
        DeviceBean bean = bean();
        Map<String, SchemaBean> map = bean == null ? null : bean.getSchemaMap();
        if (dps == null || map == null) {
            return;
        }
        for (String dpId : dps.keySet()) {
            SchemaBean schema = map.get(dpId);
            // Ids missing from the schema are skipped without any event.
            if (schema == null) {
                continue;
            }
            // A report of a DP that is waiting on a send resolves that send as a success, whatever
            // value the report carries.
            IPublishDpsCallback cb = pending.remove(schema.getCode());
            if (cb != null) {
                cb.onPublishDpsSuccess();
            }
            if (listener != null) {
                listener.onDeviceDpUpdate(schema.getCode());
            }
            CameraNotifyModel.ACTION action = DP_ACTIONS.get(schema.getCode());
            if (action != null) {
                // Posts the raw reported value, not one converted as in queryValueByDPCode.
                CameraEventSender.sendSuccessEvent(devId, action, null, dps.get(dpId), hash());
            }
            // Operators are matched separately, so a DP that is both in DP_ACTIONS and an
            // operator's DP posts two events.
            for (BaseDpOperator operator : operators) {
                if (operator.isReportOf(dpId, schema.getCode())) {
                    CameraEventSender.sendSuccessEvent(devId, operator.getNotifyAction(), null, dps.get(dpId), hash());
                }
            }
        }
    }

    /**
     * The camera notification a settings DP's new state (or failed send) is posted as, for the
     * settings screens that listen by action.
     */
    private static final Map<String, CameraNotifyModel.ACTION> DP_ACTIONS = new java.util.HashMap<>();

    static {
        // Codes absent from this map post no action event on report or failure; the map is filled
        // once here and only read afterwards.
        DP_ACTIONS.put("basic_private", CameraNotifyModel.ACTION.SLEEP);
        DP_ACTIONS.put("basic_indicator", CameraNotifyModel.ACTION.INDICATOR_LIGHT);
        DP_ACTIONS.put("basic_flip", CameraNotifyModel.ACTION.FRAME_DIRECTION);
        DP_ACTIONS.put("ipc_flip", CameraNotifyModel.ACTION.FRAME_FLIP);
        DP_ACTIONS.put("basic_osd", CameraNotifyModel.ACTION.WATERMARK);
        DP_ACTIONS.put("basic_wdr", CameraNotifyModel.ACTION.WDR);
        DP_ACTIONS.put("full_color", CameraNotifyModel.ACTION.LLL_FULL_COLOR);
        DP_ACTIONS.put("basic_nightvision", CameraNotifyModel.ACTION.IR_NIGHT_VISION_MODE);
        DP_ACTIONS.put("ptz_calibration", CameraNotifyModel.ACTION.CALIBRATION);
        DP_ACTIONS.put("ipc_ap_mode", CameraNotifyModel.ACTION.IPC_AP_MODE);
        DP_ACTIONS.put("ipc_ap_switch", CameraNotifyModel.ACTION.IPC_AP_SWITCH);
        DP_ACTIONS.put("station_storage_cur_set", CameraNotifyModel.ACTION.STATION_STORAGE_CUR_SET);
        DP_ACTIONS.put("station_sd_state", CameraNotifyModel.ACTION.STATION_SD_STATUS);
        DP_ACTIONS.put("station_sd_format", CameraNotifyModel.ACTION.STATION_SD_FORMAT);
        DP_ACTIONS.put("station_sd_umount", CameraNotifyModel.ACTION.STATION_SD_UMOUNT);
        DP_ACTIONS.put("siren_switch", CameraNotifyModel.ACTION.STATION_ALERT_SIREN);
        DP_ACTIONS.put("basic_bright", CameraNotifyModel.ACTION.DISPLAY_BRIGHT);
        DP_ACTIONS.put("basic_contrast", CameraNotifyModel.ACTION.DISPLAY_CONTRAST);
        DP_ACTIONS.put("basic_sharpness", CameraNotifyModel.ACTION.DISPLAY_SHARPNESS);
        DP_ACTIONS.put("siren_volume", CameraNotifyModel.ACTION.SIREN_VOLUME);
        DP_ACTIONS.put("siren_duration", CameraNotifyModel.ACTION.SIREN_DURATION);
        DP_ACTIONS.put("wireless_lowpower", CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP);
        // a door lock bound to a doorbell: its remote unlock request (the countdown), result, state and Bluetooth unlock
        DP_ACTIONS.put("unlock_request", CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_REQUEST);
        DP_ACTIONS.put("unlock_result", CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_RESULT);
        DP_ACTIONS.put("unlock_monitor", CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_MONITOR);
        DP_ACTIONS.put("unlock_ble", CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_BLUETOOTH);
    }

    private int hash() {
        // The owner's identity hash, or this instance's when there is no owner, so all events from
        // one owner carry the same tag.
        return System.identityHashCode(owner == null ? this : owner);
    }

    @Override
    public void onRemoved(String id) {
        // Each device callback tells the listener first and then posts the matching bus event
        // under devId; the id argument is not used.
        if (listener != null) {
            listener.onDeviceRemoved();
        }
        CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.DEVICE_REMOVE, null, hash());
    }

    @Override
    public void onStatusChanged(String id, boolean online) {
        if (listener != null) {
            listener.onDeviceStatusChanged(online);
        }
        CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.DEVICE_STATUS, null, online, hash());
    }

    @Override
    public void onNetworkStatusChanged(String id, boolean status) {
        if (listener != null) {
            listener.onDeviceNetworkStatusChanged(status);
        }
        CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.NETWORK_STATUS, null, status, hash());
    }

    @Override
    public void onDevInfoUpdate(String id) {
        if (listener != null) {
            listener.onDeviceInfoUpdate();
        }
        CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.DEVICE_UPDATE, null, hash());
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops reports from arriving during teardown; pending callbacks are
        // dropped without being called.
        unRegistorTuyaDeviceListener();
        pending.clear();
        // Nulling lets the getters create fresh instances if this manager is used again.
        if (ptz != null) {
            ptz.onDestroy();
            ptz = null;
        }
        if (tuyaDevice != null) {
            tuyaDevice.onDestroy();
            tuyaDevice = null;
        }
    }
}
