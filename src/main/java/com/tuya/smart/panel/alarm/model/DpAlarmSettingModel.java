/*
 * Adds and edits device timers and checks whether a device supports timer notifications. Add and
 * edit build an actions JSON string from the bean's time and dp value and put it into a
 * TuyaTimerBuilder with status forced to 1. They hand the builder to the SDK timer instance and
 * report the outcome as Messages on the SafeHandler. The notification check is returned as an
 * RxJava Observable instead; its work is subscribed on the io scheduler and observed on the main
 * thread. The task name from the constructor tags timers created by addTimer.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerTypeEnum;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 定时model层实现类
 */
@Deprecated
public class DpAlarmSettingModel extends BaseModel implements IAlarmSettingModel {
    /**
     * Used only by the notification-support query; released in onDestroy.
     */
    private OldAlarmBussiness oldAlarmBussiness;

    /**
     * Task name attached to timers created by addTimer; editTimer does not set one.
     */
    private String mTaskName;

    public DpAlarmSettingModel(Context ctx, SafeHandler handler, String taskName) {
        super(ctx, handler);
        this.mTaskName = taskName;
        oldAlarmBussiness = new OldAlarmBussiness();

    }

    /**
     * Nothing is requested until the Observable is subscribed. A successful response emits its
     * Boolean through onNext. A transport failure or a response whose isSuccess is false signals
     * onError with a bare Throwable, so no error text reaches the subscriber. The type sent is
     * DEVICE_GROUP when the id matches a cached group, else DEVICE.
     */
    public Observable<Boolean> getIsSupportNotifition(final String devId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmiter) throws Exception {
                oldAlarmBussiness.isSupportTimerNotice(devId,
                        getDeviceTypeEnum(devId),
                        new Business.ResultListener<Boolean>() {

                            @Override
                            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String errorMsg) {
                                emmiter.onError(new Throwable());
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, Boolean resultMap, String errorMsg) {
                                // onSuccess can still carry a failed business response, so its
                                // flag is checked before anything is emitted.
                                if (businessResponse.isSuccess()) {
                                    emmiter.onNext(resultMap);
                                } else {
                                    emmiter.onError(new Throwable());
                                }
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Creates a new, enabled timer for the wrapper's device. Success posts code 12 with the
     * wrapper's bean; failure posts code 13 with a Result holding the error code and message.
     */
    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // The time is quoted but the value is concatenated raw, so getValue must already be JSON
        // for dps. For example, time 08:30 and value {"1":true} give {"time":
        // "08:30","dps":{"1":true}}.
        String actions = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\",\"dps\":"
                + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        TuyaTimerBuilder tuyaTimerTuyaTimerBuilder = new TuyaTimerBuilder.Builder()
                .taskName(mTaskName)
                .devId(alarmTimerWrapperBean.getDevId())
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(actions)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName())
                .status(1)
                .appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush())
                .build();

        TuyaHomeSdk.getTimerInstance().addTimer(tuyaTimerTuyaTimerBuilder, new IResultCallback() {
            @Override
            public void onSuccess() {

                Message msg = new Message();
                msg.what = 12;
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String code, String error) {
                Result result = new Result();
                result.errorCode = code;
                result.error = error;
                Message msg = new Message();
                msg.what = 13;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Rewrites an existing timer and re-enables it, also setting the bean's own status to 1 before
     * the request. Success posts code 14 with the bean; failure posts code 15 with a Result.
     */
    @Override
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        if (alarmTimerBean != null) {
            alarmTimerBean.setStatus(1);
        }
        String actions = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\",\"dps\":"
                + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        // The timer to update is named by the bean's groupId. This must be a decimal number, or
        // Long.parseLong throws before any request is sent.
        TuyaTimerBuilder tuyaTimerTuyaTimerBuilder = new TuyaTimerBuilder.Builder()
                .timerId(Long.parseLong(alarmTimerBean.getGroupId()))
                .devId(alarmTimerWrapperBean.getDevId())
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(actions)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName())
                .status(1)
                .appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush())
                .build();

        TuyaHomeSdk.getTimerInstance().updateTimer(tuyaTimerTuyaTimerBuilder, new IResultCallback() {
            @Override
            public void onSuccess() {

                Message msg = new Message();
                msg.what = 14;
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String code, String error) {
                Result result = new Result();
                result.errorCode = code;
                result.error = error;

                Message msg = new Message();
                msg.what = 15;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * 获取设备Timer类型
     * 参见{@link TimerTypeEnum}
     *
     * @param strDevId 设备Id
     */
    private TimerTypeEnum getDeviceTypeEnum(String strDevId) {
        // Only a numeric id that matches a cached group becomes DEVICE_GROUP. For example, "12345"
        // with a known group gives DEVICE_GROUP, while an id containing letters fails to parse, is
        // logged and stays DEVICE.
        TimerTypeEnum timerTypeEnum = TimerTypeEnum.DEVICE;
        try {
            Long devId = Long.valueOf(strDevId);
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(devId);
            if (groupBean != null) {
                timerTypeEnum = TimerTypeEnum.DEVICE_GROUP;
            }
        } catch (NumberFormatException e) {
            // A non-numeric id is treated as a plain device rather than reported as an error.
            L.e("TuyaTimerManager", "String to Long failed");
        }
        return timerTypeEnum;
    }

    @Override
    public void onDestroy() {
        oldAlarmBussiness.onDestroy();
    }
}
