/*
 * Connects a background hardware service to the app's listeners and adds local device control on
 * top. startService shows the service notification, starts the service through
 * HardwareServiceManager.getInstance() and registers this object as its service, response, DP,
 * connection and network listener. The service then calls back into onFind, notifyDevConfigResult,
 * onDevUpdate and onDevResponse. onDevResponse routes each incoming frame by its type to the DP
 * listener, the sub-device online-status handler or the raw-response listener. Control requests
 * are built by request builders, sent through the service's control method and reported to the
 * optional log listener. The find and config listener lists are guarded by fair read-write locks,
 * while the single-listener fields are simply replaced by their setters.
 */
package com.tuya.sdk.hardware;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.sdk.hardware.bean.HResponse;
import com.tuya.sdk.hardware.enums.FrameTypeEnum;
import com.tuya.sdk.hardwareprotocol.bean.HDpResponse;
import com.tuya.sdk.hardwareprotocol.bean.HRequest;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaNetworkApi;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.interior.hardware.IDevResponseWithoutDpDataListener;
import com.tuya.smart.interior.hardware.IDeviceHardwareConfigListener;
import com.tuya.smart.interior.hardware.IDeviceHardwareFindListener;
import com.tuya.smart.interior.hardware.ILocalDpMessageRespListener;
import com.tuya.smart.interior.hardware.ILocalOnlineStatusListener;
import com.tuya.smart.interior.hardware.ILogEventListener;
import com.tuya.smart.interior.hardware.IParsePkgFrameListener;
import com.tuya.smart.interior.hardware.ITuyaHardware;
import com.tuya.smart.interior.hardware.TuyaLocalControlBean;
import com.tuya.smart.interior.hardware.TuyaLocalNormalControlBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.constant.ServiceNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Base class of the local hardware manager.
 */
public abstract class AbstractHardwareManager implements ITuyaHardware,
        HardwareServiceListener,
        HardwareDpListener,
        HardwareConnectionListener,
        HardwareNetworkListener,
        HardwareResponseListener {
    /**
     * Shared log tag; ControlRequestCallback also logs under it.
     */
    public static final String TAG = "TuyaHardwareManager";

    /**
     * The one DP listener. Besides receiving DP results, it supplies each device's lpv and local
     * key, which the frame handlers need to choose a parse path and to decrypt payloads.
     * stopService sets it to null.
     */
    public ILocalDpMessageRespListener localDpMessageListener;
    /**
     * stopService does not clear this field, so the online-status listener survives a stop and
     * restart.
     */
    public ILocalOnlineStatusListener localOnlineStatusListener;
    /**
     * Receives the frames whose type onDevResponse does not handle itself, as raw bytes plus a
     * success flag. stopService sets it to null.
     */
    public IDevResponseWithoutDpDataListener devResponseWithoutDpDataListener;

    /**
     * Fair lock for findListeners: onFind iterates under the read lock, and register, unregister
     * and stop change the list under the write lock.
     */
    public ReentrantReadWriteLock findListenersLock = new ReentrantReadWriteLock(true);
    public List<IDeviceHardwareFindListener> findListeners = new ArrayList<>();

    /**
     * Guarded by configListenersLock in the same way that findListeners is guarded by
     * findListenersLock.
     */
    public List<IDeviceHardwareConfigListener> configListeners = new ArrayList<>();
    /**
     * Volatile so that a value written on one thread is seen by registerServiceListeners on
     * another. It stops a second startService from registering the same listeners twice.
     */
    public volatile boolean listenersRegistered = false;

    public ReentrantReadWriteLock configListenersLock = new ReentrantReadWriteLock(true);

    /**
     * Left null in this class. Every log hook, including those in ControlRequestCallback and
     * SendLogCallback, checks it for null first, so with no listener nothing is recorded.
     */
    public ILogEventListener logEventListener;

    /**
     * The abstract initHardwareComponents runs inside this superclass constructor. It therefore
     * runs before a subclass's field initializers and constructor body, so it must not depend on
     * subclass fields.
     */
    public AbstractHardwareManager() {
        initHardwareComponents();
    }

    /**
     * 初始化硬件通信添加
     */
    public abstract void initHardwareComponents();

    /**
     * Unlike justStartService, this also sets the service notification and registers the
     * listeners.
     */
    public void startService(Context context) {
        startServiceInternal(context);
    }

    /**
     * Starts the service only. No notification is set and no listeners are registered, so no
     * callbacks reach this object unless they were registered earlier.
     */
    public void justStartService(Context context) {
        HardwareServiceManager.getInstance().startService(context);
    }

    /**
     * Only opens the service's UDP port; whether the service is running is left untouched.
     */
    public void justStartHardwareServiceUDPPort() {
        HardwareServiceManager.getInstance().justStartHardwareServiceUDPPort();
    }

    /**
     * Only closes the UDP port; the service and its registered listeners stay in place.
     */
    public void justStopHardwareServiceUDPPort() {
        HardwareServiceManager.getInstance().justStopHardwareServiceUDPPort();
    }

    /**
     * The notification is set before the service starts, and the listeners are registered after
     * it. registerServiceListeners returns early when listeners are already registered.
     */
    private void startServiceInternal(Context context) {
        ServiceNotificationManager.getInstance().setNotification(ServiceNotification.getInstance().getNotificationId(), ServiceNotification.getInstance().getNotification());
        HardwareServiceManager.getInstance().startService(context);
        registerServiceListeners();
    }

    public void stopService(Context context) {
        stopServiceInternal(context);
    }

    /**
     * Stops the service only. The listeners stay registered and the listener lists and fields keep
     * their contents.
     */
    public void justStopService(Context context) {
        HardwareServiceManager.getInstance().justStopService(context);
    }

    /**
     * Stopping unregisters the service, dp and connection listeners that registerServiceListeners
     * registered; clearing the flag lets the next startService register again.
     */
    private void stopServiceInternal(Context context) {
        HardwareServiceManager.getInstance().stopService(context);
        HardwareServiceManager.getInstance().unregisterListener((HardwareServiceListener) this);
        HardwareServiceManager.getInstance().unregisterListener((HardwareDpListener) this);
        HardwareServiceManager.getInstance().unregisterListener((HardwareConnectionListener) this);
        listenersRegistered = false;

        if (!findListeners.isEmpty()) {
            try {
                findListenersLock.writeLock().lock();
                findListeners.clear();
            } finally {
                findListenersLock.writeLock().unlock();
            }
        }

        if (!configListeners.isEmpty()) {
            try {
                configListenersLock.writeLock().lock();
                configListeners.clear();
            } finally {
                configListenersLock.writeLock().unlock();
            }
        }
        // The online-status listener and the log listener keep their values across a stop.
        localDpMessageListener = null;
        devResponseWithoutDpDataListener = null;
    }

    /**
     * Registers this object under five listener interfaces. The flag makes repeated calls do
     * nothing until stopServiceInternal clears it.
     */
    private void registerServiceListeners() {
        if (listenersRegistered) {
            return;
        }
        HardwareServiceManager.getInstance().registerListener((HardwareServiceListener) this);
        HardwareServiceManager.getInstance().registerListener((HardwareResponseListener) this);
        HardwareServiceManager.getInstance().registerListener((HardwareDpListener) this);
        HardwareServiceManager.getInstance().registerListener((HardwareConnectionListener) this);
        HardwareServiceManager.getInstance().registerListener((HardwareNetworkListener) this);

        listenersRegistered = true;
    }

    /**
     * Intentionally empty; subclasses may override it.
     */
    @Override
    public void onServiceStarted() {
    }

    /**
     * Intentionally empty; subclasses may override it.
     */
    @Override
    public void onServiceStopped() {
    }

    /**
     * Forwards the discovered gateways to every registered find listener. Callbacks run while the
     * read lock is held, and a ReentrantReadWriteLock read lock cannot be upgraded to a write
     * lock. A listener therefore must not register or unregister find listeners from inside
     * onFind.
     */
    @Override
    public void onFind(List<HgwBean> devices) {
        if (!findListeners.isEmpty()) {
            try {
                findListenersLock.readLock().lock();
                for (IDeviceHardwareFindListener findListener : findListeners) {
                    findListener.onFind(devices);
                }
            } finally {
                findListenersLock.readLock().unlock();
            }
        }
    }

    /**
     * Forwards the raw result string to every config listener under the read lock. The same
     * no-register-from-callback rule as onFind applies.
     */
    @Override
    public void notifyDevConfigResult(String result) {
        if (!configListeners.isEmpty()) {
            try {
                configListenersLock.readLock().lock();
                for (IDeviceHardwareConfigListener deviceConfigListener : configListeners) {
                    deviceConfigListener.onDevConfigResult(result);
                }
            } finally {
                configListenersLock.readLock().unlock();
            }
        }
    }

    /**
     * Entry point for every frame the service receives. Any exception thrown while handling a
     * frame is caught and logged here, so it never reaches the service.
     */
    @Override
    public void onDevResponse(HResponse hResponse) {
        try {
            FrameTypeEnum frameTypeEnum = FrameTypeEnum.to(hResponse.getType());
            // Heartbeat frames skip the received-message log; every other type is logged before it
            // is dispatched.
            if (frameTypeEnum != FrameTypeEnum.HEART_BEAT) {
                logMessageReceived(hResponse);
            }
            switch (frameTypeEnum) {
                case STATUS:
                    handleStatusReport(hResponse);
                    break;
                case HEART_BEAT:
                    break;
                case DP_QUERY_NEW:
                case DP_QUERY:
                    // A nonzero device code ends handling and is reported to the DP listener as
                    // error "11005". Nothing else is parsed.
                    if (hResponse.getCode() != 0) {
                        if (localDpMessageListener != null) {
                            localDpMessageListener.onLocalDpReceivedError(hResponse.getDevId(), "11005", "hResponse return code != 0");
                        }
                        return;
                    }
                    // With no DP listener set, query results are dropped. The listener's lpv for
                    // the device picks one of three parse paths: the 3.4 check is tried first,
                    // then the 3.3 check, then the fallback.
                    if (localDpMessageListener != null) {
                        String lpv = localDpMessageListener.getLpv(hResponse.getDevId());
                        if (TuyaUtil.checkHgwVersion(lpv, 3.4f)) {
                            // In this branch only DP_QUERY_NEW payloads may be routed to a
                            // sub-device. That happens when cid is non-empty and differs from the
                            // frame's devId: devId "gw1" with cid "s7" goes to the sub-device
                            // callback, while cid "gw1" or an empty cid goes to the device
                            // callback.
                            if (frameTypeEnum == FrameTypeEnum.DP_QUERY_NEW) {
                                HDpResponse hDpResponse = JSONObject.parseObject(hResponse.getDataBinary(), HDpResponse.class);
                                if (hDpResponse != null && !TextUtils.equals(hDpResponse.getCid(), hResponse.getDevId()) && !TextUtils.isEmpty(hDpResponse.getCid())) {
                                    L.d(TAG, "code: " + hResponse.getCode() + ": " + hDpResponse.getDps());
                                    localDpMessageListener.onLocalDpSubDeviceReceivedSuccess(hResponse.getDevId(), hDpResponse.getCid(), hDpResponse.getCtype(), hDpResponse.getDps(), hDpResponse.getT());
                                } else {
                                    if (hDpResponse != null) {
                                        L.d(TAG, "code: " + hResponse.getCode() + ": " + hDpResponse.getDps());
                                        localDpMessageListener.onLocalDpReceivedSuccess(hResponse.getDevId(), hDpResponse.getDps(), hDpResponse.getT());
                                    }
                                }
                            } else {
                                // Plain DP_QUERY frames always go to the device's own callback,
                                // whatever their cid.
                                HDpResponse hDpResponse = JSONObject.parseObject(hResponse.getDataBinary(), HDpResponse.class);
                                if (hDpResponse != null) {
                                    L.d(TAG, "code: " + hResponse.getCode() + ": " + hDpResponse.getDps());
                                    localDpMessageListener.onLocalDpReceivedSuccess(hResponse.getDevId(), hDpResponse.getDps(), hDpResponse.getT());
                                }
                            }
                        } else if (TuyaUtil.checkHgwVersion(lpv, 3.3f)) {
                            // On the 3.3 path the payload is AES-decrypted with the device's local
                            // key before JSON parsing. The sub-device routing rules are the same
                            // as on the 3.4 path.
                            String localKey = localDpMessageListener.getLocalKey(hResponse.getDevId());
                            byte[] unpackData = TuyaNetworkApi.parseAesData(hResponse.getDataBinary(), localKey);
                            if (frameTypeEnum == FrameTypeEnum.DP_QUERY_NEW) {
                                HDpResponse hDpResponse = JSONObject.parseObject(unpackData, HDpResponse.class);
                                if (hDpResponse != null && !TextUtils.equals(hDpResponse.getCid(), hResponse.getDevId()) && !TextUtils.isEmpty(hDpResponse.getCid())) {
                                    L.d(TAG, "code: " + hResponse.getCode() + ": " + hDpResponse.getDps());
                                    localDpMessageListener.onLocalDpSubDeviceReceivedSuccess(hResponse.getDevId(), hDpResponse.getCid(), hDpResponse.getCtype(), hDpResponse.getDps(), hDpResponse.getT());
                                } else {
                                    if (hDpResponse != null) {
                                        L.d(TAG, "code: " + hResponse.getCode() + ": " + hDpResponse.getDps());
                                        localDpMessageListener.onLocalDpReceivedSuccess(hResponse.getDevId(), hDpResponse.getDps(), hDpResponse.getT());
                                    }
                                }
                            } else {
                                HDpResponse hDpResponse = JSONObject.parseObject(unpackData, HDpResponse.class);
                                if (hDpResponse != null) {
                                    L.d(TAG, "code: " + hResponse.getCode() + ": " + hDpResponse.getDps());
                                    localDpMessageListener.onLocalDpReceivedSuccess(hResponse.getDevId(), hDpResponse.getDps(), hDpResponse.getT());
                                }
                            }
                        } else {
                            // On the fallback path the payload is parsed as plain JSON, and the
                            // cid check applies to both query frame types.
                            HDpResponse hDpResponse = JSONObject.parseObject(hResponse.getDataBinary(), HDpResponse.class);
                            if (hDpResponse != null) {
                                L.d(TAG, "code: " + hResponse.getCode() + ": " + hDpResponse.getDps());
                                if (!TextUtils.equals(hDpResponse.getCid(), hResponse.getDevId()) && !TextUtils.isEmpty(hDpResponse.getCid())) {
                                    localDpMessageListener.onLocalDpSubDeviceReceivedSuccess(hResponse.getDevId(), hDpResponse.getCid(), hDpResponse.getCtype(), hDpResponse.getDps(), hDpResponse.getT());
                                } else {
                                    localDpMessageListener.onLocalDpReceivedSuccess(hResponse.getDevId(), hDpResponse.getDps(), hDpResponse.getT());
                                }
                            }
                        }
                    }
                    break;
                // Sub-device online and offline reports are handled separately from DP data.
                case FRM_LAN_EXT_STREAM:
                    // 子设备上下线状态
                    handleSubDevOnlineStatus(hResponse);
                    break;
                // For all other frame types the version check uses the frame's own version, not
                // the listener's lpv. A code of 0 is passed on as success: code 0 gives true and
                // code 5 gives false.
                default:
                    if (devResponseWithoutDpDataListener != null) {
                        if (TuyaUtil.checkHgwVersion(hResponse.getVersion(), 3.3f)) {
                            // The key still comes from the DP listener, even though this branch
                            // only checked the raw-response listener.
                            String localKey = localDpMessageListener.getLocalKey(hResponse.getDevId());
                            byte[] unpackData = TuyaNetworkApi.parseAesData(hResponse.getDataBinary(), localKey);
                            devResponseWithoutDpDataListener.onResponse(hResponse.getDevId(), hResponse.getType(), hResponse.getCode() == 0, unpackData);
                        } else {
                            devResponseWithoutDpDataListener.onResponse(hResponse.getDevId(), hResponse.getType(), hResponse.getCode() == 0, hResponse.getDataBinary());
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            L.e(TAG, "hardware response error", e);
        }
    }

    /**
     * Passes connection changes straight through; when no online-status listener is set, they are
     * ignored.
     */
    @Override
    public void onDevUpdate(HgwBean hgwBean, boolean isConnect) {
        if (localOnlineStatusListener != null) {
            localOnlineStatusListener.onDevUpdate(hgwBean, isConnect);
        }
    }

    /**
     * Ignores null, and ignores a listener that is already in the list. The add itself happens
     * under the write lock.
     */
    @Override
    public void registerDevFindListener(IDeviceHardwareFindListener devConnector) {
        if (null != devConnector && !findListeners.contains(devConnector)) {
            try {
                findListenersLock.writeLock().lock();
                findListeners.add(devConnector);
            } finally {
                findListenersLock.writeLock().unlock();
            }
        }
    }

    /**
     * Removes the listener under the write lock. Null and listeners that are not registered are
     * ignored.
     */
    @Override
    public void unRegisterDevFindListener(IDeviceHardwareFindListener devConnector) {
        if (null != devConnector && findListeners.contains(devConnector)) {
            try {
                findListenersLock.writeLock().lock();
                findListeners.remove(devConnector);
            } finally {
                findListenersLock.writeLock().unlock();
            }
        }
    }

    /**
     * Same rules as registerDevFindListener, applied to the config list and its lock.
     */
    @Override
    public void registerDevConfigListener(IDeviceHardwareConfigListener deviceConfigListener) {
        if (null != deviceConfigListener && !configListeners.contains(deviceConfigListener)) {
            try {
                configListenersLock.writeLock().lock();
                configListeners.add(deviceConfigListener);
            } finally {
                configListenersLock.writeLock().unlock();
            }
        }
    }

    /**
     * Same rules as unRegisterDevFindListener, applied to the config list and its lock.
     */
    @Override
    public void unRegisterDevConfigListener(IDeviceHardwareConfigListener deviceConfigListener) {
        if (null != deviceConfigListener && configListeners.contains(deviceConfigListener)) {
            try {
                configListenersLock.writeLock().lock();
                configListeners.remove(deviceConfigListener);
            } finally {
                configListenersLock.writeLock().unlock();
            }
        }
    }

    /**
     * Copies the bean's fields into a ControlRequestBuilder and runs the built request.
     * ControlRequestCallback then sends the resulting bytes through the four-argument control.
     * startTime is taken before building, so the duration that SendLogCallback logs includes build
     * time.
     */
    @Override
    public void control(final TuyaLocalControlBean hardwareLocalBean, final IResultCallback callback) {
        final long startTime = SystemClock.elapsedRealtime();
        final String devId = hardwareLocalBean.getDevId();
        final int frameTypeEnum = hardwareLocalBean.getFrameTypeEnum();
        ControlRequestBuilder requestBuilder = new ControlRequestBuilder();
        requestBuilder.setData(hardwareLocalBean.getData())
                .setDevId(devId)
                .setFrameType(frameTypeEnum)
                .setProtocol(hardwareLocalBean.getProtocol())
                .setLocalKey(hardwareLocalBean.getLocalKey())
                .setLpv(hardwareLocalBean.getLpv())
                .setT(hardwareLocalBean.getT())
                .setO(hardwareLocalBean.getO())
                .setS(hardwareLocalBean.getS())
                .build()
                .execute(new ControlRequestCallback(this, callback, devId, frameTypeEnum, startTime, hardwareLocalBean));
    }

    @Override
    @Deprecated
    public void normalControl(final TuyaLocalNormalControlBean normalControlBean, final IResultCallback resultCallback) {
        // WriteMapNullValue keeps null-valued keys in the JSON, so a DP set to null is still sent.
        String json = JSONObject.toJSONString(normalControlBean.getData(), SerializerFeature.WriteMapNullValue);
        L.d(TAG, json);
        byte[] data;
        // The payload is encrypted with the local key only when the 3.3 check passes after the 3.4
        // check has failed. Both the 3.4 path and the fallback send the JSON bytes unencrypted.
        if (TuyaUtil.checkHgwVersion(normalControlBean.getLpv(), 3.4f)) {
            data = json.getBytes();
        } else if (TuyaUtil.checkHgwVersion(normalControlBean.getLpv(), 3.3f)) {
            data = TuyaNetworkApi.encryptAesData(json, normalControlBean.getLocalKey());
        } else {
            data = json.getBytes();
        }

        // On success the built frame is sent and the send is logged at once. The send is not
        // awaited, so it is logged even if the later send fails.
        new NormalControlRequestBuilder().setData(data)
                .setDevId(normalControlBean.getDevId())
                .setFrameType(normalControlBean.getFrameTypeEnum())
                .build()
                .execute(new RequestCallback<HRequest>() {
                    @Override
                    public void onSuccess(HRequest result) {
                        L.i(TAG, "local control normal send");
                        control(normalControlBean.getDevId(), normalControlBean.getFrameTypeEnum(), result.getData(), resultCallback);
                        dispatchSendLog(AbstractHardwareManager.this, normalControlBean.getDevId(),
                                normalControlBean.getFrameTypeEnum(), normalControlBean.getLpv());
                    }

                    @Override
                    public void onError(String code, String error) {
                        // A build failure is forwarded to the caller, and nothing is sent.
                        L.w(TAG, "local normal control error " + code + ":" + error);
                        if (resultCallback != null) {
                            resultCallback.onError(code, error);
                        }
                    }
                });
    }

    /**
     * Lowest-level send: the bytes go to the service unchanged. The service's result is relayed to
     * the callback, which may be null.
     */
    @Override
    public void control(String devId, int type, byte[] contentBytes, final IResultCallback callback) {
        HardwareServiceManager.getInstance().control(devId, type, contentBytes, new ControlResultCallback() {
            @Override
            public void onSuccess() {
                L.i(TAG, "local control success");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String code, String error) {
                L.w(TAG, "local control error " + code + ":" + error);
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * This handler always AES-decrypts with the local key, whatever the version. It expects JSON
     * whose reqType is "subdev_online_stat_report" and whose data object holds "online" and
     * "offline" arrays. For example, data {"online":["a","b"]} yields online [a,b] and offline [],
     * because a missing array gives an empty list.
     */
    private void handleSubDevOnlineStatus(HResponse hResponse) {
        String localKey = localDpMessageListener.getLocalKey(hResponse.getDevId());
        byte[] bytes = TuyaNetworkApi.parseAesData(hResponse.getDataBinary(), localKey);
        // Frames that fail to decrypt to bytes, or that decode to an empty string, are silently
        // dropped.
        if (bytes != null) {
            String result = new String(bytes);
            if (!TextUtils.isEmpty(result)) {
                JSONObject dataObject = JSON.parseObject(result);
                if ("subdev_online_stat_report".equals(dataObject.getString("reqType"))) {
                    JSONObject data = dataObject.getJSONObject("data");
                    if (data != null) {
                        JSONArray onLine = data.getJSONArray("online");
                        JSONArray offLine = data.getJSONArray("offline");

                        List<String> onLineList = new ArrayList<>();
                        List<String> offLineList = new ArrayList<>();

                        if (onLine != null) {
                            for (int i = 0; i < onLine.size(); i++) {
                                onLineList.add(onLine.getString(i));
                            }
                        }

                        if (offLine != null) {
                            for (int i = 0; i < offLine.size(); i++) {
                                offLineList.add(offLine.getString(i));
                            }
                        }

                        // Both lists are built even when no online-status listener is set, in
                        // which case they are discarded.
                        if (localOnlineStatusListener != null) {
                            localOnlineStatusListener.onSubDevUpdata(hResponse.getDevId(), onLineList, offLineList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the listener into a final local. The asynchronous parser callbacks then keep using
     * that same listener, even if setDevDpMessageListener or stopService replaces the field in the
     * meantime.
     */
    private void handleStatusReport(HResponse hResponse) {
        final ILocalDpMessageRespListener listener = localDpMessageListener;
        if (listener == null) {
            return;
        }

        // A nonzero code is reported as error "11005" without parsing, as in the query path of
        // onDevResponse.
        if (hResponse.getCode() != 0) {
            listener.onLocalDpReceivedError(hResponse.getDevId(), "11005", "hResponse return code != 0");
            return;
        }

        // Parsing and any decryption happen in the builder's parser, using the frame's version and
        // the device's local key. The value checker lets the parser ask the listener whether a
        // value has changed.
        new ResponseParserBuilder()
                .setData(hResponse.getDataBinary())
                .setDevId(hResponse.getDevId())
                .setVersion(hResponse.getVersion())
                .setLocalKey(listener.getLocalKey(hResponse.getDevId()))
                .setValueChecker(new DpValueChecker() {
                    @Override
                    public boolean isDataUpdated(String devId, int nCid, int status) {
                        return listener.isDataUpdated(devId, nCid, status);
                    }

                    @Override
                    public boolean isDataUpdated(String devId, int dpId) {
                        return listener.isDataUpdated(devId, dpId);
                    }
                })
                .build()
                .execute(new DpResponseCallback() {
                    @Override
                    public void onSuccess(HDpResponse dpResponse) {
                        // Routing order: ctype 2 is checked before cid. A ctype-2 result with an
                        // empty mbid is dropped rather than treated as device data.
                        if (dpResponse.getCtype() == 2) {
                            //zigbee group
                            String mbId = dpResponse.getMbid();
                            if (!TextUtils.isEmpty(mbId)) {
                                listener.onLocalDpZigbeeGroupReceivedSuccess(hResponse.getDevId(), mbId, dpResponse.getDps());
                            }
                        } else if (!TextUtils.equals(dpResponse.getCid(), hResponse.getDevId()) && !TextUtils.isEmpty(dpResponse.getCid())) {
                            // 子设备数据
                            listener.onLocalDpSubDeviceReceivedSuccess(hResponse.getDevId(), dpResponse.getCid(), dpResponse.getCtype(), dpResponse.getDps(), dpResponse.getT());
                        } else {
                            listener.onLocalDpReceivedSuccess(hResponse.getDevId(), dpResponse.getDps(), dpResponse.getT());
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        listener.onLocalDpReceivedError(hResponse.getDevId(), code, error);
                    }

                    // Data that the parser does not treat as DP results reaches the listener here,
                    // with its type and its JSON.
                    @Override
                    public void onDataReceived(String devId, int dataType, JSONObject dataObj) {
                        listener.onLocalDataReceived(devId, dataType, dataObj);
                    }
                });
    }

    /*dp上报回调*/
    @Override
    public void setDevDpMessageListener(ILocalDpMessageRespListener listener) {
        this.localDpMessageListener = listener;
    }

    @Override
    public void setDevLocalOnlineStatusListener(ILocalOnlineStatusListener listener) {
        this.localOnlineStatusListener = listener;
    }

    /**
     * Reads the HgwBeanCache directly rather than the service. putHgwBean and removeHgwBean edit
     * the same cache, while the addHgw calls go through the service instead.
     */
    @Override
    public HgwBean getDevId(String devId) {
        return HgwBeanCache.getInstance().get(devId);
    }

    @Override
    public void addHgw(HgwBean hgwBean, String devId) {
        HardwareServiceManager.getInstance().addHgw(hgwBean, devId);
    }

    /**
     * A null or empty devId is logged and ignored, so the service never receives it.
     */
    @Override
    public void deleteDev(String devId) {
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "devId: ==null");
            return;
        }
        HardwareServiceManager.getInstance().deleteDev(devId);
    }

    @Override
    public void putHgwBean(String devId, HgwBean hgwBean) {
        HgwBeanCache.getInstance().put(devId, hgwBean);
    }

    @Override
    public void removeHgwBean(String devId) {
        HgwBeanCache.getInstance().remove(devId);
    }

    @Override
    public void addHgw(HgwBean hgwBean) {
        HardwareServiceManager.getInstance().addHgw(hgwBean);
    }

    @Override
    public void removeHgwFromMonitorService(String devId) {
        HardwareServiceManager.getInstance().removeHgwFromMonitorService(devId);
    }

    @Override
    public List<HgwBean> queryDev() {
        return HardwareServiceManager.getInstance().queryDev();
    }

    @Override
    public void addOnParsePkgFrameChangeListener(IParsePkgFrameListener listener) {
        HardwareServiceManager.getInstance().addOnParsePkgFrameChangeListener(listener);
    }

    @Override
    public void removeOnParsePkgFrameChangeListener(IParsePkgFrameListener listener) {
        HardwareServiceManager.getInstance().removeOnParsePkgFrameChangeListener(listener);
    }

    @Override
    public void setDevResponseWithoutDpDataListener(IDevResponseWithoutDpDataListener listener) {
        this.devResponseWithoutDpDataListener = listener;
    }

    /**
     * Forwards the counters to the log listener; when no log listener is set, they are dropped.
     */
    @Override
    public void hardwareLog(int type, String subType, int propertyType, int count) {
        if (logEventListener != null) {
            logEventListener.hardwareLogCallback(type, subType, propertyType, count);
        }
    }

    /**
     * Builds one log record for the frame: devId, a fixed type value of 4, the wall-clock time,
     * and a one-element readModels list holding the frame's type, code, sequence number and
     * version. The info log line is written even when no log listener is set.
     */
    private void logMessageReceived(HResponse response) {
        if (logEventListener != null) {
            HashMap datum = new HashMap();
            datum.put("devId", response.getDevId());
            datum.put("type", 4);
            datum.put("time", System.currentTimeMillis());

            HashMap readModel = new HashMap();
            List readModels = new ArrayList();
            readModel.put("type", response.getType());
            readModel.put("code", response.getCode());
            readModel.put("index", response.getSeq());
            readModel.put("lpv", response.getVersion());
            readModels.add(readModel);

            datum.put("readModels", readModels);

            logEventListener.messageReceivedLogCallback(datum);
        }
        L.i(TAG, "lan control message received. devId: " + response.getDevId() +
                " type:" + response.getType() + " code:" + response.getCode() + " lpv:" + response.getVersion());
    }

    /**
     * Private; ControlRequestCallback reaches it through dispatchSendLog.
     */
    private void notifySendLog(String devId, int type, String lpv) {
        if (logEventListener != null) {
            logEventListener.messageSendLogCallback(devId, type, lpv);
        }
    }

    /**
     * Lets the control callbacks report a sent message to the log listener.
     */
    public static void dispatchSendLog(AbstractHardwareManager manager, String devId, int type, String lpv) {
        manager.notifySendLog(devId, type, lpv);
    }

    @Override
    public void lanGwUpdate(String devId, String filePath, IResultCallback callback) {
        control(devId, FrameTypeEnum.LAN_GW_UPDATE.type, ("file://" + filePath).getBytes(), callback);
    }


}
