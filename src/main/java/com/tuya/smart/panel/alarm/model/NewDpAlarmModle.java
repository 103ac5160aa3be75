/*
 * Lists, deletes and switches on or off the timers of either one device or one device group. Each
 * result is posted as a Message on the SafeHandler, using the same message codes as DpAlarmModel.
 * The constructor picks the target: a non-zero group id that resolves to a cached group replaces
 * the device id, otherwise the given device id is kept. Every SDK call then asks getDeviceTypeEnum
 * whether the current id is a cached group. As a result, the device type is chosen as GROUP or
 * DEVICE at each call rather than fixed.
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
import com.tuya.smart.panel.alarm.business.NewTimerListBusiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class NewDpAlarmModle extends BaseModel implements IAlarmModel {
    private static final String TAG = "NewDpAlarmModle";
    private final NewTimerListBusiness mNewTimerListBusiness;

    private String mTaskName;

    private String mDevId;

    /**
     * Group id from the caller; 0 selects the single-device path.
     */
    private long mGroupId;

    public NewDpAlarmModle(Context ctx, SafeHandler handler, String mName, String deviceId,long groupId) {
        super(ctx, handler);
        this.mTaskName = mName;
        this.mDevId = deviceId;
        this.mGroupId = groupId;
        mNewTimerListBusiness = new NewTimerListBusiness();
        // These lookups only log: a missing group or device does not stop construction. With an
        // unknown group, the device id passed in stays the target.
        if (groupId != 0) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean == null) {
                L.e(TAG, groupId + " is not exit");
            }else {
                // A found group's id becomes the target for all later calls; for example, groupId
                // 42 sets mDevId to "42".
                mDevId = String.valueOf(mGroupId);
            }
        } else {
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (devBean == null) {
                L.e(TAG, mDevId + " is not exit");
            }
        }
    }

    /**
     * Same flow and codes as DpAlarmModel.refreshData: 99 with the list under key_refresh_data, or
     * 100 with a Result. gwId is ignored, and the device type is resolved at call time.
     */
    @Override
    public void refreshData(String gwId) {
        mNewTimerListBusiness.getCategoryTimerList(mTaskName,
                mDevId,
                getDeviceTypeEnum(mDevId),
                new ITuyaDataCallback<TimerTask>() {
                    @Override
                    public void onSuccess(TimerTask result) {
                        ArrayList<AlarmTimerBean> bizResult = new ArrayList<>();
                        List<Timer> timers = result.getTimerList();
                        // A null or empty list still posts 99, carrying an empty list.
                        if (timers != null && !timers.isEmpty()) {
                            for (int i = 0; i < timers.size(); i++) {
                                Timer timer = timers.get(i);
                                AlarmTimerBean alarmBean = new AlarmTimerBean();
                                alarmBean.setLoops(timer.getLoops());
                                alarmBean.setValue(timer.getValue());
                                alarmBean.setTime(timer.getTime());
                                alarmBean.setStatus(timer.getStatus());
                                // The timer id goes into groupId, which deleteTimer and
                                // modifyTimer send back to the SDK.
                                alarmBean.setGroupId(timer.getTimerId());
                                alarmBean.setIsAppPush(timer.isAppPush());
                                alarmBean.setAliasName(timer.getRemark());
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
     * Deletes one timer by the id in its groupId. Success posts 97 with the bean; failure posts 98
     * with the error.
     */
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {
        final List<String> list = new ArrayList<>();
        list.add(alarmTimerBean.getGroupId());
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId,
                getDeviceTypeEnum(mDevId),
                list,
                TimerUpdateEnum.DELETE,
                new IResultCallback() {

                    @Override
                    public void onSuccess() {
                        Message msg = MessageUtil.getMessage(97, alarmTimerBean);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Message msg = MessageUtil.getCallFailMessage(98, errorCode, errorMsg);
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Status 0 closes the timer and any other value opens it. The bean's status changes only after
     * success, which posts 95. Failure posts 96 with the error and the unchanged bean.
     */
    public void modifyTimer(final AlarmTimerBean alarmTimerBean, final int status) {
        final List<String> list = new ArrayList<>();
        list.add(alarmTimerBean.getGroupId());
        TimerUpdateEnum update = status == 0 ? TimerUpdateEnum.CLOSE : TimerUpdateEnum.OPEN;
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId,
                getDeviceTypeEnum(mDevId),
                list,
                update,
                new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        alarmTimerBean.setStatus(status);
                        Message msg = MessageUtil.getMessage(95, alarmTimerBean);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Message msg = MessageUtil.getCallFailMessage(96, errorCode, errorMsg, alarmTimerBean);
                        mHandler.sendMessage(msg);
                    }
                });
    }


    /**
     * 获取设备Timer类型
     * 参见{@link TimerDeviceTypeEnum}
     *
     * @param strDevId 设备Id
     */
    private TimerDeviceTypeEnum getDeviceTypeEnum(String strDevId) {
        // Device ids that are not numbers fail to parse and stay DEVICE. A numeric id becomes
        // GROUP only if a cached group has that id, which holds for a group id the constructor
        // accepted while the cache still has it.
        TimerDeviceTypeEnum timerTypeEnum = TimerDeviceTypeEnum.DEVICE;
        try {
            Long devId = Long.parseLong(strDevId);
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(devId);
            if (groupBean != null) {
                timerTypeEnum = TimerDeviceTypeEnum.GROUP;
            }
        } catch (NumberFormatException e) {
            // For device ids a parse failure is the expected path, so it is only logged.
            L.e(TAG, "String to Long failed,it's a device");
        }
        return timerTypeEnum;
    }

    /**
     * Releases the list business object created in the constructor.
     */
    public void onDestroy() {
        mNewTimerListBusiness.onDestroy();
    }
}
