/*
 * Lists, deletes and switches on or off the timers of a single device through the home SDK.
 * Results reach the UI as Messages on the SafeHandler given at construction, not as return values.
 * The task name and device id fixed in the constructor scope every call, and the device type is
 * always DEVICE. refreshData turns SDK Timer objects into AlarmTimerBean items and posts them in a
 * Bundle. deleteTimer and modifyTimer each send one timer id and post the bean back on success,
 * and onDestroy releases the list business object.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.panel.alarm.business.NewTimerListBusiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时model层实现类
 */
@Deprecated
public class DpAlarmModel extends BaseModel implements IAlarmModel {
    /**
     * Fetches the timer list filtered by task; created here and released in onDestroy.
     */
    private final NewTimerListBusiness mNewTimerListBusiness;

    /**
     * Task name that refreshData filters the timer list by; set once in the constructor.
     */
    private String mTaskName;

    /**
     * Device whose timers every call reads or changes.
     */
    private String mDevId;

    public DpAlarmModel(Context ctx, SafeHandler handler, String mName,String deviceId) {
        super(ctx, handler);
        this.mTaskName = mName;
        this.mDevId = deviceId;
        mNewTimerListBusiness = new NewTimerListBusiness();
    }

    /**
     * Requests the device's timers for mTaskName; gwId is not used. Success posts code 99 with the
     * converted list under key_refresh_data. Failure posts code 100 with a Result holding the SDK
     * error code and message.
     */
    public void refreshData(String gwId) {
        mNewTimerListBusiness.getCategoryTimerList(mTaskName, mDevId, TimerDeviceTypeEnum.DEVICE, new ITuyaDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask result) {
                ArrayList<AlarmTimerBean> bizResult = new ArrayList<>();
                List<Timer> timers = result.getTimerList();
                // A null or empty timer list still posts code 99 with an empty list, so the
                // receiver always gets a list on success.
                if (timers != null && !timers.isEmpty()) {
                    for (int i = 0; i < timers.size(); i++) {
                        Timer timer = timers.get(i);
                        AlarmTimerBean alarmBean = new AlarmTimerBean();
                        alarmBean.setLoops(timer.getLoops());
                        alarmBean.setValue(timer.getValue());
                        alarmBean.setTime(timer.getTime());
                        alarmBean.setStatus(timer.getStatus());
                        // The SDK timer id is stored in the bean's groupId field; deleteTimer and
                        // modifyTimer read it back from there to address the timer.
                        alarmBean.setGroupId(timer.getTimerId());
                        alarmBean.setAliasName(timer.getRemark());
                        alarmBean.setIsAppPush(timer.isAppPush());
                        bizResult.add(alarmBean);
                    }

                }
                Message msg = new Message();
                msg.what = 99;
                Bundle data = new Bundle();
                data.putParcelableArrayList("key_refresh_data", bizResult);
                msg.setData(data);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = errorMsg;
                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void syncData() {

    }

    /**
     * Deletes one timer by the id held in its groupId. Success posts code 97 with the same bean so
     * the receiver knows which one went; failure posts code 98 with the error.
     */
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {
        final List<String> list = new ArrayList<>();
        list.add(alarmTimerBean.getGroupId());
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, TimerDeviceTypeEnum.DEVICE,
                list, TimerUpdateEnum.DELETE, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Message msg = MessageUtil.getCallFailMessage(98, code, error);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess() {
                        Message msg = MessageUtil.getMessage(97, alarmTimerBean);
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Status 0 maps to CLOSE and any other value to OPEN, so 1 or 2 both open the timer. Failure
     * posts code 96 with the error and the untouched bean.
     */
    public void modifyTimer(final AlarmTimerBean alarmTimerBean, final int status) {
        final List<String> list = new ArrayList<>();
        list.add(alarmTimerBean.getGroupId());
        TimerUpdateEnum update = status == 0 ? TimerUpdateEnum.CLOSE : TimerUpdateEnum.OPEN;
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, TimerDeviceTypeEnum.DEVICE, list, update, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message msg = MessageUtil.getCallFailMessage(96, code, error, alarmTimerBean);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                // Set only after the SDK confirms, so a failed request leaves the bean's local
                // status as it was before the code 95 message.
                alarmTimerBean.setStatus(status);
                Message msg = MessageUtil.getMessage(95, alarmTimerBean);
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        mNewTimerListBusiness.onDestroy();
    }
}
