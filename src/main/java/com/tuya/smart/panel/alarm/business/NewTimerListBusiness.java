/*
 * Fetches device timers in two ways. Cloud requests to one list endpoint return either all timers
 * of a device or chosen timer ids, parsed into a BleTimerUTCBean. An SDK query fetches all timer
 * tasks, and the timers of those matching a category are merged into one TimerTask.
 */
package com.tuya.smart.panel.alarm.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.timing.api.bean.BleTimerUTCBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 获取蓝牙闹钟数据
 **/
public class NewTimerListBusiness extends Business {

    private static final String UTC_TIMER_LIST = "tuya.m.timer.clean.local.list";

    public void getTimerInfo(String devId, List<String> timerIds, ResultListener<BleTimerUTCBean> listener) {
        ApiParams apiParams = new ApiParams(UTC_TIMER_LIST, "1.0");
        apiParams.putPostData("devId", devId);
        // The ids go out as one comma-joined string built by getIdString.
        apiParams.putPostData("timerIds", getIdString(timerIds));
        asyncRequest(apiParams, BleTimerUTCBean.class, listener);
    }

    /**
     * Same endpoint as getTimerInfo but with no timerIds field.
     */
    public void getTimerList(String devId, ResultListener<BleTimerUTCBean> listener) {
        ApiParams apiParams = new ApiParams(UTC_TIMER_LIST, "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, BleTimerUTCBean.class, listener);
    }


    public void getCategoryTimerList(String category, String devId, TimerDeviceTypeEnum deviceTimerTypeEnum, ITuyaDataCallback<TimerTask> newResult) {
        TuyaHomeSdk.getTimerInstance().getAllTimerList(devId, deviceTimerTypeEnum, new ITuyaDataCallback<List<TimerTask>>() {
            @Override
            public void onSuccess(List<TimerTask> result) {
                // The category is checked only after the SDK replies; a null result or null
                // category goes to onError with an empty error code.
                if (null == result || category == null) {
                    newResult.onError("", "result or category is null ");
                    return;
                }
                ArrayList<Timer> list = new ArrayList<>();
                for (TimerTask timerTask : result) {
                    if (null == timerTask) {
                        continue;
                    }
                    // Tasks with an empty category are kept whatever category was asked for; only
                    // a non-empty, different category is skipped. For category "a", tasks "a" and
                    // "" pass and "b" does not.
                    if (!TextUtils.isEmpty(timerTask.getCategory()) && !category.equals(timerTask.getCategory())) {
                        continue;
                    }
                    list.addAll(timerTask.getTimerList());
                }
                // Timers of all kept tasks are flattened into one new TimerTask, so the caller
                // cannot tell which task each timer came from.
                TimerTask data = new TimerTask();
                data.setTimerList(list);
                newResult.onSuccess(data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                newResult.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Joins ids with commas and no trailing separator: ["1","2","3"] becomes "1,2,3"; null or
     * empty gives an empty string.
     */
    private String getIdString(List<String> timerIds) {
        if (timerIds == null || timerIds.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < timerIds.size(); i++) {
            sb.append(timerIds.get(i));
            if (i != timerIds.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }
}
