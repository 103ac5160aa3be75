/*
 * Creates and updates alarm timers for a device or group through the Tuya home SDK, and checks
 * whether a device supports timer notifications. Outcomes reach the owner by Messages posted to
 * the handler given at construction: what 12 or 13 for adding and 14 or 15 for editing, for
 * success or failure. addTimer and editTimer build the same JSON action string from the wrapped
 * AlarmTimerBean. Both send to a group when the group id is positive. The notification query wraps
 * a callback-based business call in an RxJava Observable. The OldAlarmBussiness instance is kept
 * for the model's whole life and released in onDestroy.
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
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewDpAlarmSettingModel extends BaseModel implements IAlarmSettingModel {
    private static final String TAG = "NewDpAlarmSettingModel";
    /**
     * Set once in the constructor; only the addTimer builder passes it on, the update request in
     * editTimer does not.
     */
    private String mTaskName;
    private final OldAlarmBussiness oldAlarmBussiness;


    public NewDpAlarmSettingModel(Context context, SafeHandler handler, String taskName) {
        super(context, handler);
        this.mTaskName = taskName;
        oldAlarmBussiness = new OldAlarmBussiness();
    }

    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // The time is quoted but the dps value is inserted raw, so getValue() must already be JSON
        // object text; time "08:30" with value {"1":true} gives {"time":
        // "08:30","dps":{"1":true}}.
        String timeStr = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() +
                "\",\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        // Only a group id above zero selects GROUP; zero or a negative id falls back to DEVICE and
        // the device id.
        TimerDeviceTypeEnum timerTypeEnum = alarmTimerWrapperBean.getGroupId() > 0 ?
                TimerDeviceTypeEnum.GROUP : TimerDeviceTypeEnum.DEVICE;
        // For a group the id is sent as its decimal text, so group 1234 becomes devId "1234".
        String devId = timerTypeEnum == TimerDeviceTypeEnum.GROUP ?
                alarmTimerWrapperBean.getGroupId() + "" : alarmTimerWrapperBean.getDevId();
        TuyaTimerBuilder tuyaTimerBuilder = new TuyaTimerBuilder.Builder().taskName(mTaskName)
                .devId(devId)
                .deviceType(timerTypeEnum)
                .actions(timeStr)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName())
                .status(1)
                .appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush()).build();
        TuyaHomeSdk.getTimerInstance().addTimer(tuyaTimerBuilder, new IResultCallback() {
            @Override
            public void onSuccess() {
                // The posted bean is the one that was sent, so the receiver can show the new timer
                // without reloading.
                Message msg = new Message();
                msg.what = 12;
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String code, String error) {
                // The SDK error code and message are wrapped in a Result so the handler gets both
                // in one object.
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

    @Override
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        // With no bean the method only logs and returns, so no success or failure message is
        // posted and the caller gets no reply.
        if (alarmTimerBean == null) {
            L.e(TAG, "alarmTimerBean == null");
            return;
        }
        if (alarmTimerBean != null) {
            // Setting status on the local bean makes the bean posted back on success match the
            // enabled state sent below.
            alarmTimerBean.setStatus(1);
        }
        String timeStr = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() +
                "\",\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        TimerDeviceTypeEnum timerTypeEnum = alarmTimerWrapperBean.getGroupId() > 0 ?
                TimerDeviceTypeEnum.GROUP : TimerDeviceTypeEnum.DEVICE;
        String devId = timerTypeEnum == TimerDeviceTypeEnum.GROUP ? alarmTimerWrapperBean.getGroupId() + "" : alarmTimerWrapperBean.getDevId();
        // The timer id is parsed from the bean's group id text, which must be a decimal number, or
        // parseLong throws before any request is made.
        TuyaTimerBuilder tuyaTimerBuilder = new TuyaTimerBuilder.Builder()
                .timerId(Long.parseLong(alarmTimerBean.getGroupId()))
                .devId(devId)
                .deviceType(timerTypeEnum)
                .actions(timeStr)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName())
                .status(1)
                .appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush()).build();
        TuyaHomeSdk.getTimerInstance().updateTimer(tuyaTimerBuilder, new IResultCallback() {
            @Override
            public void onSuccess() {
                Message msg = new Message();
                // Edits report with 14 and 15, apart from the 12 and 13 of addTimer, so one
                // handler can tell the two flows apart.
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
     * 根据群组或设备信息获取定时类型，找不到时返回 null
     */
    private TimerTypeEnum getTimerTypeEnum(AlarmTimerWrapperBean timerBean) {
        // Any nonzero group id, negative ones included, is looked up in the cached groups; a group
        // with a mesh id gives MESH_GROUP and other groups DEVICE_GROUP. Otherwise the cached
        // device decides between MESH and DEVICE. Null comes back when the lookup finds nothing.
        TimerTypeEnum mTimerTypeEnum = null;
        long groupId = timerBean.getGroupId();
        String devId = timerBean.getDevId();
        if (groupId != 0) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean == null) {
                L.e(TAG, groupId + " is not exit");
            } else {
                if (!TextUtils.isEmpty(groupBean.getMeshId()) && !TextUtils.isEmpty(groupBean.getMeshId())) {
                    mTimerTypeEnum = TimerTypeEnum.MESH_GROUP;
                } else {
                    mTimerTypeEnum = TimerTypeEnum.DEVICE_GROUP;
                }
            }
        } else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                L.e(TAG, devId + " is not exit");
            } else {
                if (deviceBean.isBleMesh()) {
                    mTimerTypeEnum = TimerTypeEnum.MESH;
                } else {
                    mTimerTypeEnum = TimerTypeEnum.DEVICE;
                }
            }
        }
        return mTimerTypeEnum;
    }

    /**
     * 获取设备类型
     */
    private TimerTypeEnum getDeviceTypeEnum(String devId) {
        // Only an id that parses as a long and matches a cached group gives DEVICE_GROUP; "1234"
        // naming a group does, while "abc" fails to parse and stays DEVICE. Mesh types are never
        // returned here.
        TimerTypeEnum mTimerTypeEnum = TimerTypeEnum.DEVICE;
        try {
            // 转化一次ID看看是否为数字
            long groupId = Long.valueOf(devId);
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean != null) {
                mTimerTypeEnum = TimerTypeEnum.DEVICE_GROUP;
            } else {
                mTimerTypeEnum = TimerTypeEnum.DEVICE;
            }
        } catch (NumberFormatException e) {
            // 普通设备
            mTimerTypeEnum = TimerTypeEnum.DEVICE;
            L.e("TuyaTimerManager", "String to Long failed");
        }
        return mTimerTypeEnum;
    }

    /**
     * 查询设备是否支持定时通知
     *
     * @param devId
     */
    @Override
    public Observable<Boolean> getIsSupportNotifition(final String devId) {
        // The work runs on the io scheduler and results are delivered on the Android main thread,
        // so subscribers may touch views directly.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmiter) throws Exception {
                // The device type is worked out inside subscribe, so the group cache is read again
                // on every subscription.
                oldAlarmBussiness.isSupportTimerNotice(devId, getDeviceTypeEnum(devId), new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        // Failures carry a bare Throwable with no message, so subscribers cannot
                        // tell network errors from server refusals.
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        // A callback can reach onSuccess with an unsuccessful response, which is
                        // turned into an error here. The emitter sends one onNext and never
                        // onComplete.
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

    @Override
    public void onDestroy() {
        // Releases the business object that getIsSupportNotifition uses; call it once the model is
        // no longer needed.
        oldAlarmBussiness.onDestroy();
    }
}
