/*
 * Reads, adds and updates the timers of a device group through the SDK timer instance. It always
 * uses device type GROUP, with the group's numeric id passed as a string. Unlike the handler-based
 * models, results go straight to a callback from the caller; a null callback silently drops the
 * outcome. Add and update build the same actions JSON from the bean's time and dp value, force
 * status 1 and send app push as off whatever the bean holds.
 */
package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.business.GroupAlarmBusiness;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

public class GroupAlarmModel {
    /**
     * Not used by the list, add or update calls; destory is the only place that touches it.
     */
    private GroupAlarmBusiness mGroupBusiness = new GroupAlarmBusiness();


    /**
     * 获取 群组定时列表
     */
    public void getGroupAlarmList(long id, final IGetGroupAlarmCallback callback) {
        TuyaHomeSdk.getTimerInstance().getTimerList(null,
                id + "",
                TimerDeviceTypeEnum.GROUP,
                new ITuyaDataCallback<TimerTask>() {
                    @Override
                    public void onSuccess(TimerTask result) {
                        ArrayList<AlarmTimerBean> bizResult = new ArrayList<>();
                        List<Timer> timers = result.getTimerList();
                        if (timers != null && !timers.isEmpty()) {
                            for (int i = 0; i < timers.size(); i++) {
                                Timer timer = timers.get(i);
                                AlarmTimerBean alarmBean = new AlarmTimerBean();
                                alarmBean.setLoops(timer.getLoops());
                                alarmBean.setValue(timer.getValue());
                                alarmBean.setTime(timer.getTime());
                                alarmBean.setStatus(timer.getStatus());
                                // The timer id is kept in groupId, which updateGroupAlarm later
                                // parses to address the same timer.
                                alarmBean.setGroupId(timer.getTimerId());
                                alarmBean.setIsAppPush(timer.isAppPush());
                                alarmBean.setAliasName(timer.getRemark());
                                bizResult.add(alarmBean);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(bizResult);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });

    }

    /**
     * 添加 群组定时
     */
    public void addGroupAlarm(long id, final AlarmTimerBean bean, final ICreateGroupAlarmCallback callback) {
        // Marks the caller's bean as enabled before the request, so it reads status 1 even if the
        // add fails.
        bean.setStatus(1);

        // As in the device models, the time is quoted and the value is inserted as raw JSON for
        // dps.
        String actions = "{\"time\": \"" + bean.getTime() + "\",\"dps\":"
                + bean.getValue() + "}";
        TuyaTimerBuilder tuyaTimerTuyaTimerBuilder = new TuyaTimerBuilder.Builder()
                .taskName(null)
                .devId(id + "")
                .actions(actions)
                .deviceType(TimerDeviceTypeEnum.GROUP)
                .status(1)
                .loops(bean.getLoops())
                .aliasName(bean.getAliasName())
                .appPush(false)
                .build();

        TuyaHomeSdk.getTimerInstance().addTimer(tuyaTimerTuyaTimerBuilder,
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {

                        if (null != callback) {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (null != callback) {
                            // Always reports 0, since the SDK success callback returns no value to
                            // pass on.
                            callback.onSuccess(Integer.parseInt(0 + ""));
                        }
                    }
                });
    }

    /**
     * 修改 群组定时
     */
    public void updateGroupAlarm(long id, final AlarmTimerBean bean, final IResultStatusCallback callback) {
        // Sets the caller's bean to enabled before the request, as addGroupAlarm does.
        if (bean != null) {
            bean.setStatus(1);
        }
        String actions = "{\"time\": \"" + bean.getTime() + "\",\"dps\":"
                + bean.getValue() + "}";
        // The target timer comes from the bean's groupId, which must parse as a long or the call
        // throws before reaching the SDK.
        TuyaTimerBuilder tuyaTimerTuyaTimerBuilder = new TuyaTimerBuilder.Builder()
                .timerId(Long.parseLong(bean.getGroupId()))
                .taskName(null)
                .devId(id + "")
                .actions(actions)
                .deviceType(TimerDeviceTypeEnum.GROUP)
                .status(1)
                .aliasName(bean.getAliasName())
                .loops(bean.getLoops())
                .appPush(false)
                .build();

        TuyaHomeSdk.getTimerInstance().updateTimer(tuyaTimerTuyaTimerBuilder,
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (null != callback) {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Releases the group business object held by this model.
     */
    public void destory() {
        if (null != mGroupBusiness) {
            mGroupBusiness.onDestroy();
        }
    }


}
