/*
 * Drives a doorbell camera panel. It wraps the camera object inherited from the base model
 * (mSyteNoCamera) for connecting, preview, two-way talk and mute, and reports results to the UI as
 * Handler messages keyed by a numeric what code. It also links the doorbell to a bound door lock:
 * getBindList fetches the lock and opens an MQTT manager for it, openDoorRequest asks the server
 * to unlock, and remote-unlock event-bus notifications are forwarded as messages.
 * accessLockSupport builds the list of lock switches from the device's data points, renames them
 * from the server and orders them by the server's lock order. It depends on unlockBusiness, which
 * only getBindList or openDoorRequest create, so one of those must run first. onDestroy tears down
 * the managers in turn and clears mDeviceBean, after which the device getters return null or
 * false.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.CameraLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorbellLockOrder;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DpInfoBean;
import com.tuya.smart.ipc.camera.doorbellpanel.business.DoorbellRemoteUnlockBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorBellDirectCameraPanelModel extends BaseCameraModel implements IDoorBellDirectCameraPanelModel {

    /**
     * MQTT manager for the bound lock device, created in getBindList only when a non-empty lock id
     * comes back; while it is null every isSupportRemoteUnlock check returns false.
     */
    protected ITuyaMqttCameraDeviceManager mMQTTLock;
    /**
     * Lock switches published by buildLockBean, sorted by order index; null until the first build,
     * and onDeviceDpUpdate reports changes by position in this list.
     */
    List<CameraLockBean> mSupportLocks;
    /**
     * Id of the first lock returned by getBindList; hasBindLock tests it for emptiness.
     */
    private String bindLockId;
    /**
     * When true, onDestroy destroys the camera business but leaves the P2P link up.
     */
    private boolean keepConnect = false;
    private boolean isTalking;
    private boolean isPlaying;

    private DoorbellRemoteUnlockBusiness unlockBusiness;
    /**
     * Separator for the comma-separated data point ids held in access_lock_support.
     */
    private final String SPLIT_FLAT = ",";

    /**
     * Id given at construction, used by connect and the lock queries; getDevId reads mDeviceBean
     * instead and returns null once onDestroy clears it.
     */
    private String devId;

    public DoorBellDirectCameraPanelModel(Context mContext, String devId, SafeHandler mHandler) {
        super(mContext, devId, mHandler);
        this.devId = devId;
    }

    @Override
    public void generateMonitor(Object view) {
        if (mSyteNoCamera != null) {
            mSyteNoCamera.generateCameraView(view);
        }
    }

    @Override
    public void connect() {
        if (mSyteNoCamera != null) {
            mSyteNoCamera.connect(devId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 1, errCode));
                }
            });
        }
    }


    @Override
    public void disconnect() {
        // Only disconnects while a connection is reported, passing no callback, so the result is
        // not reported.
        if (mSyteNoCamera != null && mSyteNoCamera.isConnecting()) {
            mSyteNoCamera.disconnect(null);
        }
    }

    @Override
    public int getSdkProvider() {
        return sdkProvider;
    }

    @Override
    public boolean inOnline() {
        // With no device bean, for example after onDestroy, the device is treated as offline.
        if (mDeviceBean != null) {
            return mDeviceBean.getIsOnline();
        }

        return false;
    }

    @Override
    public boolean isShare() {
        if (mDeviceBean != null) {
            return mDeviceBean.getIsShare();
        }

        return false;
    }

    @Override
    public boolean isConnect() {
        if (mSyteNoCamera != null) {
            return mSyteNoCamera.isConnecting();
        }
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return mSyteNoCamera != null;
    }

    @Override
    public String getDeviceName() {
        if (mDeviceBean != null) {
            return mDeviceBean.getName();
        }
        return null;
    }

    @Override
    public String getProductId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    @Override
    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public String getUUID() {
        if (mDeviceBean != null) {
            return mDeviceBean.getUuid();
        }
        return null;
    }

    @Override
    public void startPlay() {
        if (mSyteNoCamera != null) {
            // Definition starts at 4, is replaced by the SDK config's default for this device, and
            // any negative value falls back to 4; e.g. a config returning -1 plays at 4. Without
            // an SDK camera instance, 4 is used directly.
            int definition = 4;
            if (TuyaIPCSdk.getCameraInstance() != null) {
                ICameraConfigInfo cameraConfigBean = TuyaIPCSdk.getCameraInstance().getCameraConfig(getDevId());
                if (cameraConfigBean != null) {
                    definition = cameraConfigBean.getDefaultDefinition();
                }
                if (definition < 0) {
                    definition = 4;
                }
            }
            // Reports 3001 with arg1 0 or 1; isPlaying turns true only on success.
            mSyteNoCamera.startPreview(definition, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying = true;
                    mHandler.sendMessage(MessageUtil.getMessage(3001, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(3001, 1));
                }
            });
        }
    }

    @Override
    public void stopPlay() {
        if (mSyteNoCamera != null) {
            // isPlaying is cleared only on success; a failed stop sends no message and leaves it
            // true.
            mSyteNoCamera.stopPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying = false;
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
        }
    }

    @Override
    public void startTalk() {
        if (mSyteNoCamera != null) {
            // Success sends 2022 and failure 2021, with isTalking tracking the outcome.
            mSyteNoCamera.startAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isTalking = true;
                    mHandler.sendEmptyMessage(2022);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2021);
                }
            });
        }
    }

    @Override
    public void stopTalk() {
        if (mSyteNoCamera != null) {
            // Both outcomes clear isTalking and send 2023, so the UI leaves talk mode even when
            // stopping fails.
            mSyteNoCamera.stopAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2023);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2023);
                }
            });
        }
    }

    @Override
    public boolean isTalking() {
        return isTalking;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }


    @Override
    public void startPlaySound() {
        // Mute flag 0 turns call audio on; stopPlaySound passes 1 to mute it.
        setCallMute(0);
    }

    @Override
    public void stopPlaySound() {
        setCallMute(1);
    }

    /**
     * The success data is parsed as an integer mute mode and sent with 2024 and arg1 0; a
     * non-numeric string makes parseInt throw inside the callback. Failure sends 2024 with arg1 1.
     */
    private void setCallMute(int isMute) {
        if (mSyteNoCamera != null) {
            mSyteNoCamera.setMute(null, isMute, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    int mode = Integer.parseInt(data);
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 0, mode));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: OTA manager, camera business, P2P unless keepConnect is set, event-bus
        // registration so onEventMainThread stops firing, then each MQTT manager unregisters its
        // listener before being destroyed.
        if (mIPCOTAManager != null) {
            mIPCOTAManager.onDestroy();
        }

        if (mSyteNoCamera != null) {
            mSyteNoCamera.destroyCameraBusiness();
            if (!keepConnect)
                mSyteNoCamera.destroyP2P();
        }

        TuyaSmartSdk.getEventBus().unregister(this);

        if (mMQTTCamera != null) {
            mMQTTCamera.unRegistorTuyaDeviceListener();
            mMQTTCamera.onDestroy();
        }

        if (mMQTTGWCamera != null) {
            mMQTTGWCamera.unRegistorTuyaDeviceListener();
            mMQTTGWCamera.onDestroy();
        }
        if (unlockBusiness != null) {
            unlockBusiness.onDestroy();
        }

        if (mMQTTLock != null) {
            mMQTTLock.unRegistorTuyaDeviceListener();
            mMQTTLock.onDestroy();
        }

        // Cleared last so the device getters return null or false from here on.
        mDeviceBean = null;
    }


    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {
    }


    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        mHandler.sendMessage(MessageUtil.getMessage(2033, 1, "connect failure"));
    }


    @Override
    public boolean isSupportRemoteUnlockRequest() {
        // False until getBindList has found a lock and created mMQTTLock.
        return mMQTTLock != null && mMQTTLock.isSupportRemoteUnlockRequest();
    }

    @Override
    public void sendRemoteUnlockCloseRequest() {
        if (mMQTTLock != null) {
            mMQTTLock.sendRemoteUnlockRequest();
        }
    }

    @Override
    public void getBindList() {
        if (unlockBusiness == null) {
            unlockBusiness = new DoorbellRemoteUnlockBusiness();
        }
        // Only the first lock in the reply is used. Success sends 4103 with arg1 10001 and the
        // lock id; an empty list or failure sends 10000 with the response's error message.
        unlockBusiness.getDoorLockBoundList(getDevId(), new Business.ResultListener<ArrayList<DoorLockBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                mHandler.sendMessage(MessageUtil.getMessage(4103, 10000, businessResponse.getErrorMsg()));

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                if (doorLockBeans != null && doorLockBeans.size() > 0 && doorLockBeans.get(0) != null) {
                    bindLockId = doorLockBeans.get(0).getId();
                    // A lock entry with an empty id still reports 10001 but gets no MQTT manager.
                    if (hasBindLock()) {
                        mMQTTLock = new MqttIPCCameraDeviceManager(bindLockId, DoorBellDirectCameraPanelModel.this);
                        mMQTTLock.registorTuyaDeviceListener();
                    }

                    mHandler.sendMessage(MessageUtil.getMessage(4103, 10001, bindLockId));
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(4103, 10000, businessResponse.getErrorMsg()));
                }
            }
        });
    }


    @Override
    public void openDoorRequest(String secret) {
        if (unlockBusiness == null) {
            unlockBusiness = new DoorbellRemoteUnlockBusiness();
        }
        // Reply arrives as 4104: arg1 10001 with the server's Boolean result, or 10000 with the
        // error message.
        unlockBusiness.remoteUnlockByDoorbell(getDevId(), secret, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bean, String apiName) {
                mHandler.sendMessage(MessageUtil.getMessage(4104, 10000, bizResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bean, String apiName) {
                mHandler.sendMessage(MessageUtil.getMessage(4104, 10001, bean));
            }
        });
    }


    @Override
    public boolean isSupportRemoteUnlockResult() {
        return mMQTTLock != null && mMQTTLock.isSupportRemoteUnlockResult();
    }

    @Override
    public boolean isSupportRemoteUnlockMonitor() {
        return mMQTTLock != null && mMQTTLock.isSupportRemoteUnlockMonitor();
    }

    @Override
    public boolean isSupportRemoteUnlockBluetooth() {
        return mMQTTLock != null && mMQTTLock.isSupportRemoteUnlockBluetooth();
    }

    @Override
    public void keepConnect(boolean isConnect) {
        // Read only by onDestroy, deciding whether the P2P link survives.
        keepConnect = isConnect;
    }

    @Override
    public List<CameraLockBean> getLockModel() {
        // Null until accessLockSupport has completed its chain of requests at least once.
        return mSupportLocks;
    }

    @Override
    public void changeLockStatus(String dpCode, boolean isOpen) {
        // Publishes the boolean through the camera's MQTT manager and reports 4116 with arg1 0 or
        // 1; the local lock list changes only when onDeviceDpUpdate later sees the new value.
        mMQTTCamera.publishDP(dpCode, isOpen, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                mHandler.sendMessage(MessageUtil.getMessage(4116, 0));
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                mHandler.sendMessage(MessageUtil.getMessage(4116, 1));
            }


        });
    }

    /**
     * Linear scan over the schema values for a matching code; null when there is no bean, no
     * schema map or no match.
     */
    private String getDpIdByDpCode(DeviceBean deviceBean, String dpCode) {
        if (null != deviceBean) {
            Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
            if (null != schemaBeanMap) {
                Collection<SchemaBean> values = schemaBeanMap.values();
                for (SchemaBean valueBean : values) {
                    if (valueBean.getCode().equals(dpCode)) {
                        return valueBean.getId();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The schema map is keyed by data point id, so this is a direct lookup; null when bean or map
     * is missing.
     */
    private SchemaBean getSchemaByDpId(DeviceBean deviceBean, String dpId) {
        if (null != deviceBean) {
            Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
            if (null != schemaBeanMap) {
                return schemaBeanMap.get(dpId);
            }
        }
        return null;
    }

    @Override
    public void accessLockSupport() {
        String dpString = mMQTTCamera.queryValueByDPCode("access_lock_support", String.class);

        if (TextUtils.isEmpty(dpString)) {
            return;
        }
        String[] dps = dpString.split(SPLIT_FLAT);
        // Split drops trailing empty strings, so a value of just "," yields zero ids and ends
        // here.
        if (dps.length <= 0) {
            return;
        }
        final Map<String, CameraLockBean> dpId2LockBeanMap = new HashMap<>();
        // If the device bean is missing, every schema lookup returns null, the map stays empty and
        // the method returns before deviceBean is dereferenced below.
        DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        for (int i = 0; i < dps.length; i++) {
            String dpId = dps[i];
            SchemaBean schemaBean = getSchemaByDpId(deviceBean, dpId);
            if (schemaBean == null) {
                continue;
            }

            // Ids whose state has no cached Boolean value are left out of the list.
            Boolean unLock = mMQTTCamera.queryValueByDPCode(schemaBean.getCode(), Boolean.class);
            if (unLock == null) {
                continue;
            }
            // Default order places these after any index assigned from the server's lock order
            dpId2LockBeanMap.put(schemaBean.getId(), new CameraLockBean(schemaBean.getName(), schemaBean.getCode(), schemaBean.getId(), unLock, dps.length + i));
        }

        if (dpId2LockBeanMap.isEmpty()) {
            return;
        }

        // Sub-devices query names under their parent gateway; a device without a parent uses its
        // own id.
        String gwId = TextUtils.isEmpty(deviceBean.getParentDevId()) ? devId : deviceBean.getParentDevId();
        unlockBusiness.getLockNames(gwId, devId, new Business.ResultListener<ArrayList<DpInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DpInfoBean> dpInfoBeanList, String apiName) {
                checkLockOrder(dpId2LockBeanMap);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DpInfoBean> dpInfoBeanList, String apiName) {
                // Names are matched by numeric dp id turned into a string; a blank server name
                // keeps the schema name.
                for (DpInfoBean dpName : dpInfoBeanList) {
                    CameraLockBean bean = dpId2LockBeanMap.get(String.valueOf(dpName.getDpId()));
                    if (bean == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(dpName.getName())) {
                        bean.setName(dpName.getName());
                    }
                }
                checkLockOrder(dpId2LockBeanMap);
            }
        });
    }

    private void checkLockOrder(final Map<String, CameraLockBean> dpId2LockBeanMap) {
        // Type 0 asks for the order stored for this device.
        int TYPE_DEVICE = 0;
        unlockBusiness.getLockOrder(devId, TYPE_DEVICE, new Business.ResultListener<DoorbellLockOrder>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DoorbellLockOrder order, String apiName) {
                buildLockBean(dpId2LockBeanMap);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DoorbellLockOrder order, String apiName) {
                // lockList is a JSON array of dp id strings whose positions become order indexes;
                // e.g. ["103","101"] gives 103 index 0 and 101 index 1, while unlisted locks keep
                // dps.length + i. Non-string entries are skipped and a parse error leaves every
                // default in place.
                String lockList = order.getLockList();
                if (!TextUtils.isEmpty(lockList)) {
                    try {
                        JSONArray jsonArray = JSONObject.parseArray(lockList);
                        for (int i = 0; i < jsonArray.size(); i++) {

                            Object dpId = jsonArray.get(i);
                            if (dpId instanceof String) {
                                CameraLockBean bean = dpId2LockBeanMap.get(dpId);
                                if (bean != null) {
                                    bean.setOrderIndex(i);
                                }
                            }
                        }
                    } catch (Exception e) {
                        //Ignore
                    }
                }
                buildLockBean(dpId2LockBeanMap);

            }
        });
    }

    /**
     * Refills the shared list in place rather than replacing it, so holders of getLockModel's
     * reference see the new contents.
     */
    private void buildLockBean(Map<String, CameraLockBean> dpId2LockBeanMap) {
        if (mSupportLocks == null) {
            mSupportLocks = new ArrayList<>();
        }
        mSupportLocks.clear();
        mSupportLocks.addAll(dpId2LockBeanMap.values());

        if (!mSupportLocks.isEmpty()) {
            // Ascending by order index, so server-ordered locks come before the defaulted ones.
            Collections.sort(mSupportLocks, new Comparator<CameraLockBean>() {
                @Override
                public int compare(CameraLockBean o1, CameraLockBean o2) {
                    return o1.getOrderIndex() - o2.getOrderIndex();
                }
            });
            // Message 4114 tells the UI the lock list is ready.
            mHandler.sendMessage(MessageUtil.getMessage(4114, 0));
        }
    }


    public boolean hasBindLock() {
        return !TextUtils.isEmpty(bindLockId);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_REQUEST == cameraNotifyModel.getAction()) {
            handleEvent(cameraNotifyModel, 4110);
        } else if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_RESULT == cameraNotifyModel.getAction()) {
            handleEvent(cameraNotifyModel, 4111);
        } else if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_MONITOR == cameraNotifyModel.getAction()) {
            handleEvent(cameraNotifyModel, 4112);
        } else if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_BLUETOOTH == cameraNotifyModel.getAction()) {
            handleEvent(cameraNotifyModel, 4113);
        }
    }

    private void handleEvent(CameraNotifyModel cameraNotifyModel, int what) {
        // Status 1 becomes arg1 0 and any other status arg1 1; the notification's object goes
        // along unchanged.
        if (cameraNotifyModel.getStatus() == 1) {
            mHandler.sendMessage(MessageUtil.getMessage(what, 0, cameraNotifyModel.getObj()));
        } else {
            mHandler.sendMessage(MessageUtil.getMessage(what, 1, cameraNotifyModel.getObj()));
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpString) {
        super.onDeviceDpUpdate(dpString);
        if (mSupportLocks != null) {
            for (int i = 0; i < mSupportLocks.size(); i++) {
                CameraLockBean bean = mSupportLocks.get(i);
                if (bean.getDpCode().equals(dpString)) {
                    Boolean unLock = mMQTTCamera.queryValueByDPCode(dpString, Boolean.class);
                    if (unLock != null) {
                        bean.setUnLock(unLock);
                        Message msg = Message.obtain();
                        msg.what = 4115;
                        msg.arg1 = i;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }
    }
}
