/*
 * Adds and edits alarm timers for a device or group. A cloud-online device goes through the cloud
 * timer service only, while a device that is only locally online gets a cloud record plus a
 * Bluetooth transparent-data write. addTimer and editTimer set mCurrentAction (5 for add, 6 for
 * edit). The local path stores the timer bean and device id, fetches the timer's UTC info, builds
 * a set command and publishes it, and the device's reply comes back through the registered receive
 * listener. Results go to the shared BleAlarmCallBack through BleAlarmHandlerManager, and a failed
 * add on the device deletes the cloud timer again.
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
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerTypeEnum;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.timing.api.bean.BleTimerUTCBean;
import com.tuya.smart.panel.alarm.business.NewTimerListBusiness;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.tuya.smart.panel.alarm.manager.BleAlarmHandlerManager;
import com.tuya.smart.panel.alarm.manager.BleProtocolManager;
import com.tuya.smart.panel.alarm.service.BleAlarmCallBack;
import com.tuya.smart.panel.alarm.service.IBleAlarmSettingService;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BleAlarmSettingModel extends BaseModel implements IAlarmSettingModel, IBleAlarmSettingService {

    private static final String TAG = "BleAlarmSettingModel";
    private final OldAlarmBussiness oldAlarmBussiness;
    private final NewTimerListBusiness mNewTimerListBusiness;
    private final BleAlarmHandlerManager mBleAlarmHandlerManager;

    private String mTaskName;
    /**
     * Operation state shared between the request path and the Bluetooth listeners: 1 on
     * construction, 5 while adding, 6 while editing; the receive listener ignores replies while it
     * is 1.
     */
    private AtomicInteger mCurrentAction;
    /**
     * Device id and timer bean of the latest local operation; set only in the locally-online
     * branches and read by getTimestamp and both listeners, so the receive listener ignores all
     * data until one such operation has run.
     */
    private String mDevId;
    private AlarmTimerBean mAlarmTimerBean;
    /**
     * Result callback, set by the two-argument addTimer and editTimer and cleared in onDestroy;
     * the one-argument methods report to whichever callback was set last.
     */
    private BleAlarmCallBack mServiceCallBack;
    private OnBleSendChannelListener mPublishDeviceListener;
    private OnBleToDeviceListener mReceiveDeviceListener;

    public BleAlarmSettingModel(Context context, SafeHandler safeHandler, String taskName) {
        super(context, safeHandler);
        mTaskName = taskName;
        oldAlarmBussiness = new OldAlarmBussiness();
        mNewTimerListBusiness = new NewTimerListBusiness();
        mCurrentAction = new AtomicInteger(1);
        mBleAlarmHandlerManager = new BleAlarmHandlerManager();
        // The receive listener must be built before it is registered on the next line; reversing
        // the two would register a null listener.
        setReceiveDeviceDataListener();
        TuyaHomeSdk.getBleManager().registerBleRespListener(mReceiveDeviceListener);
        // The publish listener is not registered anywhere; it is only handed to each Bluetooth
        // write in getTimestamp.
        setPublishBleAlarmListener();
    }

    @Override
    public void addTimer(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        final AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(alarmTimerWrapperBean.getDevId());
        // A missing timer bean, or a device id not found in the local data cache, ends the call
        // with only a log and no callback.
        if (alarmTimerBean == null || deviceBean == null) {
            L.e(TAG, "alarmTimerBean == null or deviceBean == null");
            return;
        }
        // An offline device is reported through handlerUnConnect but the method goes on; if
        // neither the cloud nor the local flag is set below, no timer request is made.
        if (!deviceBean.getIsOnline()) {
            mBleAlarmHandlerManager.handlerUnConnect(mHandler, mServiceCallBack);
        }
        // create actions
        String actions = "{\"time\": \"" + alarmTimerBean.getTime() + "\",\"dps\":" + alarmTimerBean.getValue() + "}";

        // A positive group id makes a group timer keyed by that id as a string, so group 42 gives
        // entity "42"; zero or below uses the device id.
        TimerDeviceTypeEnum timerType = alarmTimerWrapperBean.getGroupId() > 0 ? TimerDeviceTypeEnum.GROUP : TimerDeviceTypeEnum.DEVICE;
        String entityId = timerType == TimerDeviceTypeEnum.GROUP ? alarmTimerWrapperBean.getGroupId() + "" : alarmTimerWrapperBean.getDevId();
        TuyaTimerBuilder timerBuilder = new TuyaTimerBuilder.Builder()
                .taskName(mTaskName)
                .devId(entityId)
                .deviceType(timerType)
                .actions(actions)
                .loops(alarmTimerBean.getLoops())
                .aliasName(alarmTimerBean.getAliasName())
                .status(1)
                .appPush(alarmTimerBean.isIsAppPush())
                .build();

        // Cloud-online takes precedence over local-online; the cloud branch finishes in its own
        // callback, while the local branch goes on to getTimestamp and the Bluetooth write.
        if (deviceBean.isCloudOnline()) {
            // Add alarm on cloud
            mCurrentAction.set(5);
            TuyaHomeSdk.getTimerInstance().addTimer(timerBuilder, new IResultCallback() {
                @Override
                public void onSuccess() {
                    mBleAlarmHandlerManager.handlerSuccessful(mHandler, mServiceCallBack, mCurrentAction, alarmTimerBean, null);
                }

                @Override
                public void onError(String code, String error) {
                    mBleAlarmHandlerManager.handlerCloudFail(mHandler, mServiceCallBack, mCurrentAction, code, error, null);
                }
            });
        } else if (deviceBean.getIsLocalOnline()) {
            mCurrentAction.set(5);
            // Add alarm on the ble device
            TuyaHomeSdk.getTimerInstance().addTimer2(timerBuilder, new ITuyaDataCallback<String>() {
                @Override
                public void onSuccess(String groupId) {
                    alarmTimerBean.setGroupId(groupId);
                    // Get timestamp
                    mAlarmTimerBean = alarmTimerBean;
                    mDevId = deviceBean.devId;
                    getTimestamp();
                }

                @Override
                public void onError(String code, String error) {
                    mBleAlarmHandlerManager.handlerCloudFail(mHandler, mServiceCallBack, mCurrentAction, code, error, null);
                }
            });

        }
    }

    @Override
    public void editTimer(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(alarmTimerWrapperBean.getDevId());
        final AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        if (deviceBean == null || alarmTimerBean == null) {
            L.e(TAG, "alarmTimerBean == null or deviceBean == null");
            return;
        }
        if (!deviceBean.getIsOnline()) {
            mBleAlarmHandlerManager.handlerUnConnect(mHandler, mServiceCallBack);
        }
        // update status to start
        alarmTimerBean.setStatus(1);
        String actions = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\",\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        TimerDeviceTypeEnum timerType = alarmTimerWrapperBean.getGroupId() > 0 ? TimerDeviceTypeEnum.GROUP : TimerDeviceTypeEnum.DEVICE;
        String entityId = timerType == TimerDeviceTypeEnum.GROUP ? alarmTimerWrapperBean.getGroupId() + "" : alarmTimerWrapperBean.getDevId();
        // The timer id is parsed from the bean's group id; a non-numeric id throws
        // NumberFormatException here, before any request is sent.
        TuyaTimerBuilder timerBuilder = new TuyaTimerBuilder.Builder()
                .timerId(Long.parseLong(alarmTimerBean.getGroupId()))
                .devId(entityId)
                .deviceType(timerType)
                .actions(actions)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName())
                .status(1)
                .appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush())
                .build();
        if (deviceBean.isCloudOnline()) {
            // Edit alarm on cloud
            mCurrentAction.set(6);
            TuyaHomeSdk.getTimerInstance().updateTimer(timerBuilder, new IResultCallback() {
                @Override
                public void onSuccess() {
                    mBleAlarmHandlerManager.handlerSuccessful(mHandler, mServiceCallBack, mCurrentAction, alarmTimerBean, null);
                }

                @Override
                public void onError(String code, String error) {
                    mBleAlarmHandlerManager.handlerCloudFail(mHandler, mServiceCallBack, mCurrentAction, code, error, null);
                }
            });

        } else if (deviceBean.getIsLocalOnline()) {
            mCurrentAction.set(6);
            // The local branch first updates the cloud record with the same builder and only then
            // writes to the device; unlike adding, the timer id is already known.
            TuyaHomeSdk.getTimerInstance().updateTimer(timerBuilder, new IResultCallback() {
                @Override
                public void onSuccess() {
                    mAlarmTimerBean = alarmTimerBean;
                    mDevId = deviceBean.devId;
                    getTimestamp();
                }

                @Override
                public void onError(String code, String error) {
                    mBleAlarmHandlerManager.handlerCloudFail(mHandler, mServiceCallBack, mCurrentAction, code, error, null);
                }
            });
        }
    }

    @Override
    public Observable<Boolean> getIsSupportNotifition(final String devId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmiter) throws Exception {
                oldAlarmBussiness.isSupportTimerNotice(devId, getDeviceTypeEnum(devId), new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        if (businessResponse.isSuccess()) {
                            emmiter.onNext(aBoolean);
                        } else {
                            emmiter.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Get the timestamp of the alarm
     */
    private void getTimestamp() {
        // Requests UTC timer info for only the one timer id held by mAlarmTimerBean, on device
        // mDevId.
        List<String> timerList = new ArrayList<>();
        timerList.add(mAlarmTimerBean.getGroupId());
        mNewTimerListBusiness.getTimerInfo(mDevId, timerList, new Business.ResultListener<BleTimerUTCBean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, BleTimerUTCBean bizResult, String apiName) {
                // Handle the error
                switch (mCurrentAction.get()) {
                    // A failed info request is reported as a cloud failure only while adding or
                    // editing; in any other state it is dropped.
                    case 5:
                    case 6:
                        mBleAlarmHandlerManager.handlerCloudFail(mHandler, mServiceCallBack, mCurrentAction, bizResponse.getErrorCode(), bizResponse.getErrorMsg(), null);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BleTimerUTCBean bizResult, String apiName) {
                List<BleTimerUTCBean.TimersUTCBean> beans = bizResult.getTimers();
                // A missing or empty timer list means there is nothing to encode, reported as a
                // device failure with the argument-error message.
                if (beans == null || beans.size() == 0) {
                    mBleAlarmHandlerManager.handlerDeviceFail(mHandler, mServiceCallBack, mCurrentAction, "", mContext.getString(R.string.ty_alarm_error_arg));
                    return;
                }
                //Set alarm
                byte[] timerBytes = BleProtocolManager.INSTANCE.getSetCommandBytes(beans.get(0), mDevId);
                if (timerBytes == null) {
                    mBleAlarmHandlerManager.handlerDeviceFail(mHandler, mServiceCallBack, mCurrentAction, "", mContext.getString(R.string.ty_alarm_error_arg));
                    return;
                }
                // Publishing only starts the write: a send failure arrives in
                // mPublishDeviceListener, and the device's answer arrives in
                // mReceiveDeviceListener, which decides the final result.
                TuyaHomeSdk.getBleManager().publishTransparentData(mDevId, timerBytes, mPublishDeviceListener);
            }
        });
    }

    /**
     * Listening to the Bluetooth data interface
     */
    private void setPublishBleAlarmListener() {
        mPublishDeviceListener = new OnBleSendChannelListener() {
            @Override
            public void onSuccess() {
                // A successful send is only logged; the operation stays open until the device
                // replies.
                L.d(TAG, "publish succeed");
            }

            @Override
            public void onFailure(int code, String error) {
                L.d(TAG, "publish fail");
                switch (mCurrentAction.get()) {
                    // When an add cannot be sent to the device, the cloud timer created by
                    // addTimer2 is deleted and the delete result is ignored. Case 5 has no break,
                    // so it falls through to case 6 and also reports the device failure with the
                    // send error code.
                    case 5:
                        // Cancel cloud alarm
                        List<String> idList = new ArrayList<>();
                        idList.add(mAlarmTimerBean.getGroupId());
                        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getTimerDeviceTypeEnum(mDevId), idList, TimerUpdateEnum.DELETE, new IResultCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {

                            }
                        });
                    case 6:
                        mBleAlarmHandlerManager.handlerDeviceFail(mHandler, mServiceCallBack, mCurrentAction, String.valueOf(code), error);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Bluetooth data interface monitor
     */
    public void setReceiveDeviceDataListener() {
        mReceiveDeviceListener = new OnBleToDeviceListener() {
            @Override
            public void onReceive(String deviceId, DeviceDataBean dataBean) {
                // Replies from other devices, replies before any local operation has set mDevId,
                // and replies while the action is 1 are all ignored.
                if (!deviceId.equals(mDevId) || mCurrentAction.get() == 1) {
                    return;
                }
                byte[] receiveByte = dataBean.getData();
                // The first byte of the parsed reply is the device status; 0 leads to success
                // below, any other value to failure.
                byte codeStatus = BleProtocolManager.INSTANCE.parserReceiveData(receiveByte)[0];
                switch (mCurrentAction.get()) {
                    case 5:
                        // Delete current alarm clock on the cloud
                        if (codeStatus != 0) {
                            List<String> idList = new ArrayList<>();
                            idList.add(mAlarmTimerBean.getGroupId());
                            TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getTimerDeviceTypeEnum(mDevId), idList, TimerUpdateEnum.DELETE, new IResultCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                }
                            });
                        }
                    case 6:
                        // Success needs status 0 and a stored bean; otherwise the status is sent
                        // as both code and message, so status 2 gives code "2" and message "2".
                        if (codeStatus == 0 && mAlarmTimerBean != null) {
                            mBleAlarmHandlerManager.handlerSuccessful(mHandler, mServiceCallBack, mCurrentAction, mAlarmTimerBean, null);
                        } else {
                            mBleAlarmHandlerManager.handlerDeviceFail(mHandler, mServiceCallBack, mCurrentAction, String.valueOf(codeStatus), String.valueOf(codeStatus));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void addTimer(AlarmTimerWrapperBean alarmTimerWrapperBean, BleAlarmCallBack callBack) {
        // Replaces any earlier callback, so results of an operation still in progress go to the
        // new one.
        mServiceCallBack = callBack;
        addTimer(alarmTimerWrapperBean);
    }

    @Override
    public void editTimer(AlarmTimerWrapperBean alarmTimerWrapperBean, BleAlarmCallBack callBack) {
        mServiceCallBack = callBack;
        editTimer(alarmTimerWrapperBean);
    }

    /**
     * A non-numeric id cannot be a group id, so the NumberFormatException is caught and DEVICE
     * kept; a numeric id such as "42" gives DEVICE_GROUP only if the cache holds group 42.
     */
    private TimerTypeEnum getDeviceTypeEnum(String deviceId) {
        TimerTypeEnum entityId = TimerTypeEnum.DEVICE;
        try {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.valueOf(deviceId));
            entityId = groupBean == null ? TimerTypeEnum.DEVICE : TimerTypeEnum.DEVICE_GROUP;
        } catch (NumberFormatException e) {
            L.e("TuyaTimerManager", "String to Long failed");
        }

        return entityId;
    }

    /**
     * Same lookup as getDeviceTypeEnum, but it returns the TimerDeviceTypeEnum needed by
     * updateTimerStatus when deleting cloud timers.
     */
    private TimerDeviceTypeEnum getTimerDeviceTypeEnum(String devId) {
        TimerDeviceTypeEnum timerDeviceTypeEnum = TimerDeviceTypeEnum.DEVICE;
        try {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(devId));
            timerDeviceTypeEnum = groupBean == null ? TimerDeviceTypeEnum.DEVICE : TimerDeviceTypeEnum.GROUP;
        } catch (NumberFormatException e) {
            L.e(TAG, "String to Long failed,it's a device");
        }
        return timerDeviceTypeEnum;
    }

    @Override
    public void onDestroy() {
        oldAlarmBussiness.onDestroy();
        mNewTimerListBusiness.onDestroy();
        // The receive listener was registered in the constructor and is removed here so it stops
        // getting Bluetooth data; the publish listener was never registered.
        if (mReceiveDeviceListener != null)
            TuyaHomeSdk.getBleManager().unRegisterBleRespListener(mReceiveDeviceListener);
        // After this, results that still arrive are handed to the manager with a null callback.
        if (mServiceCallBack != null)
            mServiceCallBack = null;
    }
}
