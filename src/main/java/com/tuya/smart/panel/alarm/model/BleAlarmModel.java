/*
 * Keeps a Bluetooth device's or group's alarm timers in step between the cloud timer service and
 * the device, and reports each outcome through BleAlarmHandlerManager to the handler and an
 * optional service callback. When the device is cloud online, list, delete and modify go only to
 * the cloud. When it is only locally online, the cloud is updated first and then command bytes are
 * sent over the BLE transparent channel. Replies come back through the registered receive
 * listener, which acts according to mCurrentAction, the shared state that every operation sets
 * before it starts. Sync reads the device's alarm ids and CRC32 values, compares them with CRC32
 * values built from the cloud timers, and sends the resulting delete and set commands one at a
 * time.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;

import com.tuya.smart.alarm.R;
import com.tuya.smart.android.ble.api.DeviceDataBean;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;
import com.tuya.smart.android.ble.api.OnBleToDeviceListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.timing.api.bean.BleTimerUTCBean;
import com.tuya.smart.panel.alarm.business.NewTimerListBusiness;
import com.tuya.smart.panel.alarm.manager.BleAlarmHandlerManager;
import com.tuya.smart.panel.alarm.manager.BleProtocolManager;
import com.tuya.smart.panel.alarm.service.BleAlarmCallBack;
import com.tuya.smart.panel.alarm.service.IBleAlarmService;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BleAlarmModel extends BaseModel implements IAlarmModel, IBleAlarmService {

    private static final String TAG = "BleAlarmModle";

    // Values held by mCurrentAction
    private static final int LIST = 1;
    private static final int DELETE = 2;
    private static final int MODIFY = 3;
    private static final int SYNC = 4;

    private final NewTimerListBusiness mNewTimerListBusiness;
    private final BleAlarmHandlerManager mBleAlarmHandlerManager;
    /**
     * Timer of the delete or modify that is waiting on a device reply. It is reported back as the
     * result when the device answers with result 0.
     */
    private AlarmTimerBean mAlarmTimerBean;
    /**
     * Set only by the overloads that take a callback, and it stays set for later calls that take
     * none. It is cleared in onDestroy.
     */
    private BleAlarmCallBack mServiceCallBack;
    private OnBleToDeviceListener mReceiveDeviceListener;
    private OnBleSendChannelListener mPublishDeviceListener;
    /**
     * Null means the device's reply to the read command has not been handled yet. A non-null list
     * holds the commands still to be sent, in order.
     */
    private List<byte[]> mSyncCommandList;
    /**
     * Cloud list fetched at the start of a local sync. It is the payload reported at every way a
     * sync can end.
     */
    private List<AlarmTimerBean> mCurrentCloudTimerList;

    /**
     * Starts at LIST, and the receive listener ignores device data while it holds LIST. The same
     * object is passed to the handler manager on every report.
     */
    private AtomicInteger mCurrentAction;

    private String mTaskName;

    /**
     * Replaced by the group id as a string when a group is given and found, so every cloud and BLE
     * call then targets the group.
     */
    private String mDevId;
    private long mGroupId;

    /**
     * Looked up with the devId argument, not the group id. When it is null, sync, delete and
     * modify only log and return.
     */
    private final DeviceBean mDeviceBean;

    /**
     * The receive listener must be built before registerBleRespListener, or a null listener would
     * be registered. Registration happens before the lookups, so it stays in place even when a
     * lookup fails and the constructor returns early.
     */
    public BleAlarmModel(Context ctx, SafeHandler handler, String taskName, String devId, long groupId) {
        super(ctx, handler);
        this.mTaskName = taskName;
        this.mDevId = devId;
        this.mGroupId = groupId;
        this.mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        mNewTimerListBusiness = new NewTimerListBusiness();
        mCurrentAction = new AtomicInteger(LIST);
        mBleAlarmHandlerManager = new BleAlarmHandlerManager();
        setPublishBleAlarmListener();
        setReceiveDeviceDataListener();
        TuyaHomeSdk.getBleManager().registerBleRespListener(mReceiveDeviceListener);
        if (groupId != 0) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean == null) {
                L.e("BleAlarmModle", groupId + " is not exit");
                return;
            }
            // For example, groupId 1234 makes mDevId "1234", which getDeviceTypeEnum later parses
            // and maps to GROUP.
            mDevId = String.valueOf(mGroupId);
        } else {
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (devBean == null) {
                L.e("BleAlarmModle", mDevId + " is not exit");
                return;
            }
        }
    }

    @Override
    public void refreshData(final String devId) {
        mNewTimerListBusiness.getCategoryTimerList(mTaskName, mDevId, getDeviceTypeEnum(mDevId), new ITuyaDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                ArrayList<AlarmTimerBean> bizResult = new ArrayList<>();
                List<Timer> timerList = timerTask.getTimerList();
                if (timerList != null && !timerList.isEmpty()) {
                    for (int i = 0; i < timerList.size(); i++) {
                        Timer timer = timerList.get(i);
                        AlarmTimerBean bean = new AlarmTimerBean();
                        bean.setLoops(timer.getLoops());
                        bean.setValue(timer.getValue());
                        bean.setTime(timer.getTime());
                        bean.setStatus(timer.getStatus());
                        // The cloud timer id is stored in the bean's groupId field, and delete and
                        // modify later read it back with getGroupId as the timer id.
                        bean.setGroupId(timer.getTimerId());
                        bean.setIsAppPush(timer.isAppPush());
                        bean.setAliasName(timer.getRemark());
                        bizResult.add(bean);
                    }
                }
                // The current action is passed so the manager receives either LIST or SYNC,
                // depending on which path called refreshData.
                mBleAlarmHandlerManager.handlerRefreshSuccessful(mHandler, mServiceCallBack, mCurrentAction, bizResult);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mBleAlarmHandlerManager.handlerRefreshFail(mHandler, mServiceCallBack, mCurrentAction, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void syncData() {
        if (mDeviceBean == null) {
            L.e(TAG, "deviceBean == null");
            return;
        }
        if (mDeviceBean.isCloudOnline()) {
            mCurrentAction.set(SYNC);
            refreshData(mDevId);
        } else if (mDeviceBean.getIsLocalOnline()) {
            mCurrentAction.set(SYNC);
            mNewTimerListBusiness.getCategoryTimerList(mTaskName, mDevId, getDeviceTypeEnum(mDevId), new ITuyaDataCallback<TimerTask>() {
                @Override
                public void onSuccess(TimerTask timerTask) {
                    ArrayList<AlarmTimerBean> bizResult = new ArrayList<>();
                    List<Timer> timerList = timerTask.getTimerList();
                    if (timerList != null && !timerList.isEmpty()) {
                        for (int i = 0; i < timerList.size(); i++) {
                            Timer timer = timerList.get(i);
                            AlarmTimerBean bean = new AlarmTimerBean();
                            bean.setLoops(timer.getLoops());
                            bean.setValue(timer.getValue());
                            bean.setTime(timer.getTime());
                            bean.setStatus(timer.getStatus());
                            bean.setGroupId(timer.getTimerId());
                            bean.setIsAppPush(timer.isAppPush());
                            bean.setAliasName(timer.getRemark());
                            bizResult.add(bean);
                        }
                    }
                    AtomicInteger nullInteger = new AtomicInteger();
                    nullInteger.set(LIST);
                    // Shows the cloud list right away, using a separate AtomicInteger set to LIST
                    // and no service callback. This leaves mCurrentAction at SYNC for the BLE
                    // exchange that follows.
                    mBleAlarmHandlerManager.handlerRefreshSuccessful(mHandler, null, nullInteger, bizResult);
                    byte[] data = BleProtocolManager.INSTANCE.getReadCommandBytes();
                    mCurrentCloudTimerList = bizResult;
                    // Resetting to null marks the next device reply as the answer to the read
                    // command, which saveSyncCommand then parses.
                    mSyncCommandList = null;
                    // The cloud list and the null marker are set before publishing, because the
                    // receive listener relies on both as soon as a reply arrives.
                    TuyaHomeSdk.getBleManager().publishTransparentData(mDevId, data, mPublishDeviceListener);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    mBleAlarmHandlerManager.handlerCloudFail(mHandler, mServiceCallBack, mCurrentAction, errorCode, errorMessage, null);
                }
            });

        } else {
            mBleAlarmHandlerManager.handlerUnConnect(mHandler, mServiceCallBack);
        }
    }

    @Override
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {
        if (mDeviceBean == null) {
            L.e(TAG, "deviceBean == null");
            return;
        }
        List<String> list = new ArrayList<>();
        // Holds a single timer id, taken from the bean's groupId field.
        list.add(alarmTimerBean.getGroupId());
        if (mDeviceBean.isCloudOnline()) {
            mCurrentAction.set(DELETE);
            TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getDeviceTypeEnum(mDevId), list, TimerUpdateEnum.DELETE, new IResultCallback() {
                @Override
                public void onSuccess() {
                    mBleAlarmHandlerManager.handlerSuccessful(mHandler, mServiceCallBack, mCurrentAction, alarmTimerBean, null);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    mBleAlarmHandlerManager.handlerCloudFail(mHandler, mServiceCallBack, mCurrentAction, errorCode, errorMsg, null);
                }
            });
        } else if (mDeviceBean.getIsLocalOnline()) {
            mCurrentAction.set(DELETE);
            TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getDeviceTypeEnum(mDevId), list, TimerUpdateEnum.DELETE, new IResultCallback() {
                @Override
                public void onSuccess() {
                    byte[] data = BleProtocolManager.INSTANCE.getDeleteCommandBytes(alarmTimerBean.getGroupId());
                    // Stored before publishing so the receive listener can hand this bean back
                    // when the device confirms.
                    mAlarmTimerBean = alarmTimerBean;
                    TuyaHomeSdk.getBleManager().publishTransparentData(mDevId, data, mPublishDeviceListener);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    mBleAlarmHandlerManager.handlerCloudFail(mHandler, mServiceCallBack, mCurrentAction, errorCode, errorMsg, null);
                }
            });
        } else {
            mBleAlarmHandlerManager.handlerUnConnect(mHandler, mServiceCallBack);
        }
    }


    @Override
    public void modifyTimer(final AlarmTimerBean alarmTimerBean, final int status) {
        if (mDeviceBean == null) {
            L.e(TAG, "deviceBean == null");
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(alarmTimerBean.getGroupId());
        final TimerUpdateEnum timerUpdateEnum;
        // Status 0 means CLOSE and any other value means OPEN, so 1 and 2 both open the timer.
        if (status == 0) {
            timerUpdateEnum = TimerUpdateEnum.CLOSE;
        } else {
            timerUpdateEnum = TimerUpdateEnum.OPEN;
        }
        if (mDeviceBean.isCloudOnline()) {
            mCurrentAction.set(MODIFY);
            TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getDeviceTypeEnum(mDevId), list, timerUpdateEnum, new IResultCallback() {
                @Override
                public void onSuccess() {
                    // The new status is written to the bean only after the cloud accepts the
                    // change.
                    alarmTimerBean.setStatus(status);
                    mBleAlarmHandlerManager.handlerSuccessful(mHandler, mServiceCallBack, mCurrentAction, alarmTimerBean, null);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    mBleAlarmHandlerManager.handlerCloudFail(mHandler, mServiceCallBack, mCurrentAction, errorCode, errorMsg, alarmTimerBean);
                }
            });
        } else if (mDeviceBean.getIsLocalOnline()) {
            mCurrentAction.set(MODIFY);
            TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getDeviceTypeEnum(mDevId), list, timerUpdateEnum, new IResultCallback() {
                @Override
                public void onSuccess() {
                    alarmTimerBean.setStatus(status);
                    mAlarmTimerBean = alarmTimerBean;
                    // Closing removes the alarm from the device with a delete command. Opening
                    // fetches the full timer from the cloud and sends a set command through
                    // getTimerInfoListener.
                    if (timerUpdateEnum == TimerUpdateEnum.CLOSE) {
                        byte[] data = BleProtocolManager.INSTANCE.getDeleteCommandBytes(alarmTimerBean.getGroupId());
                        TuyaHomeSdk.getBleManager().publishTransparentData(mDevId, data, mPublishDeviceListener);
                    } else {
                        getTimerInfoListener();
                    }

                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    mBleAlarmHandlerManager.handlerCloudFail(mHandler, mServiceCallBack, mCurrentAction, errorCode, errorMsg, alarmTimerBean);
                }
            });
        } else {
            mBleAlarmHandlerManager.handlerUnConnect(mHandler, mServiceCallBack);
        }
    }

    /**
     * Needs mAlarmTimerBean to be set, which modifyTimer does just before calling this. Only the
     * first timer returned by the cloud is used.
     */
    private void getTimerInfoListener() {
        List<String> timerIdList = new ArrayList<>();
        timerIdList.add(mAlarmTimerBean.getGroupId());
        mNewTimerListBusiness.getTimerInfo(mDevId, timerIdList, new Business.ResultListener<BleTimerUTCBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BleTimerUTCBean bizResult, String apiName) {
                mBleAlarmHandlerManager.handlerCloudFail(mHandler, mServiceCallBack, mCurrentAction, bizResponse.getErrorCode(), bizResponse.getErrorMsg(), mAlarmTimerBean);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BleTimerUTCBean bizResult, String apiName) {
                List<BleTimerUTCBean.TimersUTCBean> timersUTCBeans = bizResult.getTimers();
                if (timersUTCBeans == null || timersUTCBeans.size() == 0) {
                    // An empty timer list is reported as a device failure with an empty code and
                    // the localized argument-error message.
                    mBleAlarmHandlerManager.handlerDeviceFail(mHandler, mServiceCallBack, mCurrentAction, "", mContext.getString(R.string.ty_alarm_error_arg));
                    return;
                }
                byte[] data = BleProtocolManager.INSTANCE.getSetCommandBytes(timersUTCBeans.get(0), mDevId);
                // A null from getSetCommandBytes is handled the same way, and nothing is sent.
                if (data == null) {
                    mBleAlarmHandlerManager.handlerDeviceFail(mHandler, mServiceCallBack, mCurrentAction, "", mContext.getString(R.string.ty_alarm_error_arg));
                    return;
                }
                TuyaHomeSdk.getBleManager().publishTransparentData(mDevId, data, mPublishDeviceListener);
            }
        });
    }

    private void setPublishBleAlarmListener() {
        // Success only logs, because the outcome of a command is decided by the device reply in
        // the receive listener.
        mPublishDeviceListener = new OnBleSendChannelListener() {
            @Override
            public void onSuccess() {
                L.d(TAG, "publish succeed");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                L.d(TAG, "publish fail");
                // Nothing is reported for LIST, since list never publishes over BLE.
                switch (mCurrentAction.get()) {
                    case DELETE:
                    case MODIFY:
                        mBleAlarmHandlerManager.handlerDeviceFail(mHandler, mServiceCallBack, mCurrentAction, String.valueOf(errorCode), errorMsg);
                        break;
                    case SYNC:
                        // If the read command itself failed, the sync ends by reporting the cloud
                        // list as success. Otherwise the failed command is skipped and the next
                        // queued one is sent.
                        if (mSyncCommandList == null) {
                            mBleAlarmHandlerManager.handlerSuccessful(mHandler, mServiceCallBack, mCurrentAction, null, mCurrentCloudTimerList);
                        } else {
                            handleSyncCommand();
                        }
                        break;
                }
            }
        };
    }

    public void setReceiveDeviceDataListener() {
        mReceiveDeviceListener = new OnBleToDeviceListener() {
            @Override
            public void onReceive(String deviceId, DeviceDataBean requestParams) {
                // Replies from other ids are dropped, as is any data that arrives while the action
                // is LIST.
                if (!deviceId.equals(mDevId) || mCurrentAction.get() == LIST) {
                    return;
                }
                byte[] data = BleProtocolManager.INSTANCE.parserReceiveData(requestParams.getData());
                // Empty or unparsable data is only logged, and no callback fires.
                if (data == null || data.length < 1) {
                    L.e(TAG, "receive data is empty");
                    return;
                }
                byte result = data[0];
                switch (mCurrentAction.get()) {
                    case MODIFY:
                    case DELETE:
                        // Result byte 0 counts as success only if a pending timer is stored.
                        // Otherwise the result value is sent as both the error code and the
                        // message.
                        if (result == 0 && mAlarmTimerBean != null) {
                            mBleAlarmHandlerManager.handlerSuccessful(mHandler, mServiceCallBack, mCurrentAction, mAlarmTimerBean, null);
                        } else {
                            mBleAlarmHandlerManager.handlerDeviceFail(mHandler, mServiceCallBack, mCurrentAction, String.valueOf(result), String.valueOf(result));
                        }
                        break;
                    case SYNC:
                        // The first reply in a sync answers the read command. Each later reply
                        // answers a queued command and triggers the next one, and the result byte
                        // is not checked on this path.
                        if (mSyncCommandList == null) {
                            saveSyncCommand(result, data);
                        } else {
                            if (mSyncCommandList.size() == 0) {
                                mBleAlarmHandlerManager.handlerSuccessful(mHandler, mServiceCallBack, mCurrentAction, null, mCurrentCloudTimerList);
                            } else {
                                byte[] syncCommand = mSyncCommandList.get(0);
                                mSyncCommandList.remove(0);
                                TuyaHomeSdk.getBleManager().publishTransparentData(mDevId, syncCommand,
                                        mPublishDeviceListener);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * The list becomes non-null before any check, so from here on every later SYNC reply takes the
     * queue path, even if this method returns early.
     */
    public void saveSyncCommand(byte result, byte[] data) {
        mSyncCommandList = new ArrayList<>();
        List<byte[]> deviceAlarmIdList = new ArrayList<>();
        List<byte[]> deviceCrc32List = new ArrayList<>();
        List<byte[]> cloudCrc32List = new ArrayList<>();
        List<BleTimerUTCBean.TimersUTCBean> cloudValidTimerList = new ArrayList<>();

        // A non-zero read result ends the sync at once, reporting the cloud list and changing
        // nothing on the device.
        if (result != 0) {
            mBleAlarmHandlerManager.handlerSuccessful(mHandler, mServiceCallBack, mCurrentAction, null, mCurrentCloudTimerList);
            return;
        }
        if (data.length < 3) {
            return;
        }
        // The reply is laid out as byte 1, the alarm count, then byte 2, the payload length, then
        // 8-byte records from byte 3. For example, two alarms give count 2, length 16, and 19
        // bytes in all.
        byte alarmSize = data[1];
        byte alarmLength = data[2];
        byte[] alarmData = Arrays.copyOfRange(data, 3, data.length);
        // The payload must hold exactly count times 8 bytes, and its length must equal the length
        // byte read as unsigned through & 0xff. A mismatch returns without reporting.
        if (alarmData.length / 8 != alarmSize || alarmData.length != (alarmLength & 0xff)) {
            return;
        }

        for (int i = 0; i < alarmSize; i++) {
            // Each record holds a 4-byte alarm id followed by a 4-byte CRC32. For i = 1, the id is
            // bytes 8 to 11 and the CRC is bytes 12 to 15.
            byte[] alarmId = Arrays.copyOfRange(alarmData, 8 * i, 8 * i + 4);
            byte[] crc32 = Arrays.copyOfRange(alarmData, 8 * i + 4, 8 * (i + 1));
            deviceAlarmIdList.add(alarmId);
            deviceCrc32List.add(crc32);
        }

        mNewTimerListBusiness.getTimerList(mDevId, new Business.ResultListener<BleTimerUTCBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BleTimerUTCBean bizResult, String apiName) {
                // If the cloud fetch fails, the sync ends reporting the earlier cloud list, and no
                // command is sent to the device.
                mBleAlarmHandlerManager.handlerSuccessful(mHandler, mServiceCallBack, mCurrentAction, null, mCurrentCloudTimerList);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BleTimerUTCBean bizResult, String apiName) {
                List<BleTimerUTCBean.TimersUTCBean> cloudUTCTimerList = bizResult.getTimers();
                if (cloudUTCTimerList != null) {
                    for (BleTimerUTCBean.TimersUTCBean timer : cloudUTCTimerList) {
                        // Timers flagged as deleted in the cloud are left out, so the device copy
                        // of such a timer finds no match and is queued for deletion.
                        if (timer.getIsDeleted() == 1) {
                            continue;
                        }
                        byte[] timeData = BleProtocolManager.INSTANCE.parserTime(timer.getTime());
                        byte[] loopsData = BleProtocolManager.INSTANCE.parserLoops(timer.getLoops());
                        byte[] timerIdData = BleProtocolManager.INSTANCE.parserAlarmId(timer.getId());
                        byte[] dpsData = BleProtocolManager.INSTANCE.parserDps(timer.getDps(), mDevId);
                        // The CRC covers time, loops, id and dps. A cloud timer matches a device
                        // alarm only when the two CRCs are equal, so a change to any of these
                        // fields makes it differ.
                        byte[] crc32Bytes = BleProtocolManager.INSTANCE.getCrc32Bytes(timeData, loopsData, timerIdData, dpsData);
                        cloudCrc32List.add(crc32Bytes);
                        // Kept in step with cloudCrc32List so indices match
                        cloudValidTimerList.add(timer);
                    }
                }

                // Device alarms with no matching cloud CRC are deleted by their device id. For
                // example, device {A,B} and cloud {B,C} queue a delete for A and then a set for C.
                List<Integer> deleteAlarmIndexList = compareCrc32(deviceCrc32List, cloudCrc32List);
                for (int index : deleteAlarmIndexList) {
                    byte[] alarmId = deviceAlarmIdList.get(index);
                    byte[] deleteCommand = BleProtocolManager.INSTANCE.getDeleteCommandBytes(alarmId);
                    mSyncCommandList.add(deleteCommand);
                }

                // Deletes are queued ahead of sets, and a set whose bytes could not be built is
                // skipped.
                List<Integer> addAlarmIndexList = compareCrc32(cloudCrc32List, deviceCrc32List);
                for (int index : addAlarmIndexList) {
                    BleTimerUTCBean.TimersUTCBean bean = cloudValidTimerList.get(index);
                    byte[] addCommand = BleProtocolManager.INSTANCE.getSetCommandBytes(bean, mDevId);
                    if (addCommand != null) {
                        mSyncCommandList.add(addCommand);
                    }
                }
                // Starts sending the queue. An empty queue means the two sides already agree, and
                // success is reported at once.
                handleSyncCommand();
            }
        });
    }

    @Override
    public void syncData(BleAlarmCallBack callBack) {
        mServiceCallBack = callBack;
        syncData();
    }

    @Override
    public void deleteTimer(AlarmTimerBean alarmTimerBean, BleAlarmCallBack callBack) {
        mServiceCallBack = callBack;
        deleteTimer(alarmTimerBean);
    }

    @Override
    public void modifyTimer(AlarmTimerBean alarmTimerBean, int status, BleAlarmCallBack callBack) {
        mServiceCallBack = callBack;
        modifyTimer(alarmTimerBean, status);
    }

    /**
     * Returns the indices in list1 whose bytes equal no entry of list2, using Arrays.equals. For
     * example, list1 [x,y,z] and list2 [y] give [0,2], and an empty list2 gives every index of
     * list1.
     */
    private List<Integer> compareCrc32(List<byte[]> list1, List<byte[]> list2) {
        List<Integer> diffIndexList = new ArrayList<>();
        for (int i = 0; i < list1.size(); i++) {
            boolean flag = false;
            for (int j = 0; j < list2.size(); j++) {
                if (Arrays.equals(list1.get(i), list2.get(j))) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                diffIndexList.add(i);
            }
        }
        return diffIndexList;
    }

    /**
     * Sends the head of the queue and removes it. The device reply or a publish failure then comes
     * back here for the next command, until the queue is empty and success is reported.
     */
    private void handleSyncCommand() {
        if (mSyncCommandList.size() == 0) {
            mBleAlarmHandlerManager.handlerSuccessful(mHandler, mServiceCallBack, mCurrentAction, null, mCurrentCloudTimerList);
        } else {
            byte[] syncCommand = mSyncCommandList.get(0);
            mSyncCommandList.remove(0);
            TuyaHomeSdk.getBleManager().publishTransparentData(mDevId, syncCommand,
                    mPublishDeviceListener);
        }
    }

    /**
     * A devId that parses as a long and names a known group gives GROUP. For example, "1234" is
     * GROUP if that group exists, while an id that does not parse throws, is caught, and stays
     * DEVICE.
     */
    private TimerDeviceTypeEnum getDeviceTypeEnum(String devId) {
        TimerDeviceTypeEnum timerTypeEnum = TimerDeviceTypeEnum.DEVICE;
        try {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(devId));
            if (groupBean != null) {
                timerTypeEnum = TimerDeviceTypeEnum.GROUP;
            }
        } catch (NumberFormatException e) {
            L.e(TAG, "String to Long failed,it's a device");
        }
        return timerTypeEnum;
    }

    @Override
    public void onDestroy() {
        mNewTimerListBusiness.onDestroy();
        if (mReceiveDeviceListener != null) {
            TuyaHomeSdk.getBleManager().unRegisterBleRespListener(mReceiveDeviceListener);

        }
        if (mServiceCallBack != null) {
            mServiceCallBack = null;
        }
    }

}
