/*
 * Wraps the Tuya timer calls behind an alarm-settings model that reports results in two ways. The
 * notification-support query returns an RxJava Observable bridged from a callback, while timer add
 * and update report back by posting Message objects to the handler passed to the constructor. Add
 * and edit both build a TuyaTimerBuilder from the same wrapper fields and the same "time"/"dps"
 * action string, and differ mainly in the timer id and the error code they post. The business
 * helper is held for the model's lifetime and released in onDestroy.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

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

public class AlarmSettingModel extends BaseModel implements IAlarmSettingModel {

    private static final String TAG = "AlarmSettingMedel";
    /**
     * One helper per model, shared by every getIsSupportNotifition call until onDestroy releases
     * it.
     */
    private OldAlarmBussiness oldAlarmBussiness = new OldAlarmBussiness();

    public AlarmSettingModel(Context ctx, SafeHandler mHandler) {
        super(ctx, mHandler);
    }

    @Override
    public Observable<Boolean> getIsSupportNotifition(final String devId) {
        // Work is subscribed on the io scheduler and delivered on the main thread. A failure
        // callback, or a success callback whose response is not successful, both end the stream
        // with an error; otherwise it emits the returned Boolean.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmiter) throws Exception {
                oldAlarmBussiness.isSupportTimerNotice(devId, getDeviceTypeEnum(devId), new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String errorMsg) {
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String errorMsg) {
                        if (businessResponse.isSuccess()) {
                            emmiter.onNext(aBoolean);
                        } else {
                            emmiter.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }


    /**
     * Starts from DEVICE and switches to DEVICE_GROUP only when devId parses as a long and a
     * cached group matches it. A non-numeric id such as "abc" throws NumberFormatException, which
     * is logged, so DEVICE is returned.
     */
    private TimerTypeEnum getDeviceTypeEnum(String devId) {
        TimerTypeEnum deviceType = TimerTypeEnum.DEVICE;
        try {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.valueOf(devId));
            if (groupBean != null) {
                deviceType = TimerTypeEnum.DEVICE_GROUP;
            }
        } catch (NumberFormatException e) {
            L.e("TuyaTimerManager", "String to Long failed");
        }
        return deviceType;
    }

    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // The value is inserted without quotes, so it must already be JSON; time "07:30" and value
        // {"1":true} give {"time": "07:30","dps":{"1":true}}.
        String schema = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\",\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        // A wrapper group id above zero selects GROUP, and zero or less selects DEVICE. Status 1
        // creates the timer enabled.
        TuyaTimerBuilder timerBuilder = new TuyaTimerBuilder.Builder()
                .taskName(null)//此处任务名最好不要有
                .devId(alarmTimerWrapperBean.getDevId())
                .deviceType(alarmTimerWrapperBean.getGroupId() > 0 ? TimerDeviceTypeEnum.GROUP : TimerDeviceTypeEnum.DEVICE)
                .status(1)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName())
                .actions(schema)
                .appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush())
                .build();

        // Both outcomes go to the handler: what 13 carries a Result with the SDK error code and
        // message, and what 12 carries the submitted AlarmTimerBean.
        TuyaHomeSdk.getTimerInstance().addTimer(timerBuilder, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = errorMsg;

                Message msg = new Message();
                msg.what = 13;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {

                L.d(TAG, "addTimer onSuccess");
                Message msg = new Message();
                msg.what = 12;
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Updates an existing timer, using the bean's string group id as the timer id. It returns
     * after only logging when the bean is null or that id is empty, so nothing reaches the handler
     * in that case.
     */
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {

        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();

        if (alarmTimerBean == null || TextUtils.isEmpty(alarmTimerBean.getGroupId())) {
            L.e(TAG, "alarmTimerBean == null");
            return;
        }
        // Sets status on the bean itself, so the bean posted back on success reports the timer as
        // enabled.
        alarmTimerBean.setStatus(1);

        String schema = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\",\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        // Long.parseLong throws NumberFormatException to the caller if the id is non-empty but not
        // numeric.
        TuyaTimerBuilder timerBuilder = new TuyaTimerBuilder.Builder()
                .timerId(Long.parseLong(alarmTimerBean.getGroupId()))
                .devId(alarmTimerWrapperBean.getDevId())
                .deviceType(alarmTimerWrapperBean.getGroupId() > 0 ? TimerDeviceTypeEnum.GROUP : TimerDeviceTypeEnum.DEVICE)
                .status(1)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName())
                .actions(schema)
                .appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush())
                .build();
        // Errors post what 15, while success posts the same what 12 as addTimer, so the handler
        // gets the bean the same way after either call.
        TuyaHomeSdk.getTimerInstance().updateTimer(timerBuilder, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = errorMsg;

                Message msg = new Message();
                msg.what = 15;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = new Message();
                msg.what = 12;
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Only the business helper is released here.
     */
    @Override
    public void onDestroy() {
        oldAlarmBussiness.onDestroy();
    }
}
