/*
 * Backs the alarm screen with cloud timer calls through TuyaHomeSdk and reports each result as a
 * message on the model's handler. refreshData converts fetched timers into AlarmTimerBean items
 * and posts them as code 99, or posts an error Result as 100. deleteTimer posts 97 or 98 and
 * modifyTimer posts 95 or 96, the same codes BleAlarmHandlerManager uses. Delete and modify first
 * check whether the stored id names a group, while refresh always queries as a device.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class AlarmModel extends BaseModel implements IAlarmModel {
    /**
     * The target id for delete and modify; getDeviceTypeEnum also tries it as a numeric group id.
     */
    private String mDevId;
    /**
     * Created in the constructor, and used only by onDestroy in this class.
     */
    private OldAlarmBussiness oldAlarmBussiness;
    private static final String TAG = "AlarmModel";
    public AlarmModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        mDevId = devId;
        oldAlarmBussiness = new OldAlarmBussiness();
    }

    @Override
    public void refreshData(String mGwId) {


        // Results arrive through the callback; a null or empty timer list still posts code 99 with
        // an empty list, so the receiver always gets an answer.
        TuyaHomeSdk.getTimerInstance().getTimerList(null, mGwId, TimerDeviceTypeEnum.DEVICE, new ITuyaDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask result) {
                ArrayList<AlarmTimerBean> bizResult = new ArrayList<>();
                List<Timer> timerList = result.getTimerList();
                if (timerList != null && !timerList.isEmpty()) {
                    AlarmTimerBean alarmTimerBean;
                    for (int i = 0; i < timerList.size(); i++) {
                        Timer timer = timerList.get(i);
                        alarmTimerBean = new AlarmTimerBean();
                        alarmTimerBean.setLoops(timer.getLoops());
                        alarmTimerBean.setValue(timer.getValue());
                        alarmTimerBean.setTime(timer.getTime());
                        alarmTimerBean.setStatus(timer.getStatus());
                        // The timer id is kept in the bean's groupId, which deleteTimer and
                        // modifyTimer later send back as the id to update; the remark becomes the
                        // alias name.
                        alarmTimerBean.setGroupId(timer.getTimerId());
                        alarmTimerBean.setAliasName(timer.getRemark());
                        alarmTimerBean.setIsAppPush(timer.isAppPush());
                        bizResult.add(alarmTimerBean);
                    }
                }
                Message mSucessMesage = new Message();
                mSucessMesage.what = 99;
                Bundle data = new Bundle();
                data.putParcelableArrayList("key_refresh_data", bizResult);
                mSucessMesage.setData(data);
                mHandler.sendMessage(mSucessMesage);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The failure puts code and text in a Result under what 100, the same shape
                // BleAlarmHandlerManager.handlerRefreshFail posts.
                Message mFailMessage = new Message();
                Result result = new Result();
                result.error = errorMessage;
                result.errorCode = errorCode;
                mFailMessage.what = 100;
                mFailMessage.obj = result;
                mHandler.sendMessage(mFailMessage);
            }
        });
    }

    @Override
    public void syncData() {
    }

    @Override
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {

        // The SDK takes a list of string ids; only this bean's id goes in, so one call deletes one
        // timer.
        List<String> list = new ArrayList<>();
        list.add("" + alarmTimerBean.getGroupId());
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getDeviceTypeEnum(mDevId),
                list, TimerUpdateEnum.DELETE, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {

                        Message mFailMessage = new Message();
                        Result result = new Result();
                        result.error = error;
                        result.errorCode = code;
                        mFailMessage.what = 98;
                        mFailMessage.obj = result;
                        mHandler.sendMessage(mFailMessage);
                    }

                    @Override
                    public void onSuccess() {
                        Message managerSuccess = new Message();
                        managerSuccess.what = 97;
                        // The bean itself is the payload, so the receiver knows which timer was
                        // removed.
                        managerSuccess.obj = alarmTimerBean;
                        mHandler.sendMessage(managerSuccess);
                    }
                });
    }

    @Override
    public void modifyTimer(final AlarmTimerBean alarmTimerBean, final int status) {
        List<String> list = new ArrayList<>();
        list.add("" + alarmTimerBean.getGroupId());
        TimerUpdateEnum timerUpdateEnum;
        // Status 0 closes the timer; any other value opens it.
        if (status == 0) {
            timerUpdateEnum = TimerUpdateEnum.CLOSE;
        } else {
            timerUpdateEnum = TimerUpdateEnum.OPEN;
        }

        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getDeviceTypeEnum(mDevId),
                list, timerUpdateEnum, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

                Message mFailMessage = new Message();
                Result result = new Result();
                result.error = error;
                result.errorCode = code;
                mFailMessage.what = 96;
                mFailMessage.obj = result;
                mHandler.sendMessage(mFailMessage);

            }

            @Override
            public void onSuccess() {
                // The bean's status changes only after the call succeeds, so a failed call leaves
                // it unchanged.
                alarmTimerBean.setStatus(status);
                Message message = MessageUtil.getMessage(95, alarmTimerBean);
                mHandler.sendMessage(message);
            }
        });

    }

    /**
     * Returns GROUP only when devId parses as a long and the SDK holds a group bean for it; a
     * non-numeric id is caught and logged, and like an unknown number it yields DEVICE.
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
        // Releases the helper created in the constructor.
        oldAlarmBussiness.onDestroy();
    }
}
