/*
 * Stand-in for the device-cloud SDK's timer plugin: timers kept in memory by the stand-in cloud,
 * per device or group and per category (task). Answers come on the main thread.
 */
package com.tuya.smart.home.sdk.standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.interior.api.ITuyaTimerPlugin;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaTimer;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Timers are kept in this plugin object's own map, not in Cloud, and getTimerInstance hands out
 * this same object. Every caller therefore shares one store, which lasts only as long as the
 * object does. In the SDK, timers are kept by the cloud service instead.
 */
public class TuyaTimerPluginStandIn implements ITuyaTimerPlugin, ITuyaTimer {
    public static final String CODE_TIMER_NOT_EXIST = "TIMER_NOT_EXIST";
    public static final String CODE_ILLEGAL_ARGUMENT = "ILLEGAL_ARGUMENT";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Type:owner id -> category -> timers. */
    private final Map<String, Map<String, List<Timer>>> timers = new HashMap<>();

    @Override
    public ITuyaTimer getTimerInstance() {
        return this;
    }

    @Override
    public void addTimer(TuyaTimerBuilder builder, IResultCallback callback) {
        addTimer2(builder, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void addTimer2(TuyaTimerBuilder builder, ITuyaDataCallback<String> callback) {
        if (builder.getDevId() == null || builder.getActions() == null) {
            post(() -> callback.onError(CODE_ILLEGAL_ARGUMENT, "devId and actions are required"));
            return;
        }
        Timer timer = new Timer();
        timer.setTimerId(String.valueOf(Cloud.INSTANCE.newId()));
        if (!fill(timer, builder, callback::onError)) {
            return;
        }
        String category = builder.getTaskName() == null ? "" : builder.getTaskName();
        synchronized (timers) {
            owner(builder.getDevId(), builder.getDeviceType())
                    .computeIfAbsent(category, key -> new ArrayList<>()).add(timer);
        }
        post(() -> callback.onSuccess(timer.getTimerId()));
    }

    @Override
    public void updateTimer(TuyaTimerBuilder builder, IResultCallback callback) {
        Timer timer = find(builder.getDevId(), builder.getDeviceType(), String.valueOf(builder.getTimerId()));
        if (timer == null) {
            post(() -> callback.onError(CODE_TIMER_NOT_EXIST, "no timer " + builder.getTimerId()));
        } else if (fill(timer, builder, callback::onError)) {
            post(callback::onSuccess);
        }
    }

    @Override
    public void getTimerList(String taskName, String devId, TimerDeviceTypeEnum type, ITuyaDataCallback<TimerTask> callback) {
        String category = taskName == null ? "" : taskName;
        TimerTask task;
        synchronized (timers) {
            task = task(category, owner(devId, type).get(category));
        }
        post(() -> callback.onSuccess(task));
    }

    @Override
    public void getAllTimerList(String devId, TimerDeviceTypeEnum type, ITuyaDataCallback<List<TimerTask>> callback) {
        List<TimerTask> tasks = new ArrayList<>();
        synchronized (timers) {
            for (Map.Entry<String, List<Timer>> entry : owner(devId, type).entrySet()) {
                tasks.add(task(entry.getKey(), entry.getValue()));
            }
        }
        post(() -> callback.onSuccess(tasks));
    }

    @Override
    public void updateTimerStatus(String devId, TimerDeviceTypeEnum type, List<String> ids, TimerUpdateEnum update, IResultCallback callback) {
        synchronized (timers) {
            for (List<Timer> list : owner(devId, type).values()) {
                update(list, update, ids);
            }
        }
        post(callback::onSuccess);
    }

    @Override
    public void updateCategoryTimerStatus(String taskName, String devId, TimerDeviceTypeEnum type, TimerUpdateEnum update, IResultCallback callback) {
        synchronized (timers) {
            List<Timer> list = owner(devId, type).get(taskName == null ? "" : taskName);
            if (list != null) {
                update(list, update, null);
            }
        }
        post(callback::onSuccess);
    }

    private interface OnError {
        void onError(String code, String message);
    }

    /** Takes the builder's fields into the timer; its actions are {"time": "08:30","dps":{...}}. */
    private static boolean fill(Timer timer, TuyaTimerBuilder builder, OnError onError) {
        JSONObject actions;
        try {
            actions = JSON.parseObject(builder.getActions());
        } catch (RuntimeException e) {
            post(() -> onError.onError(CODE_ILLEGAL_ARGUMENT, "actions are no JSON object: " + builder.getActions()));
            return false;
        }
        timer.setTime(actions.getString("time"));
        JSONObject dps = actions.getJSONObject("dps");
        timer.setValue(dps == null ? "{}" : dps.toJSONString());
        timer.setLoops(builder.getLoops());
        timer.setStatus(builder.getStatus());
        timer.setRemark(builder.getAliasName());
        timer.setAppPush(builder.isAppPush());
        return true;
    }

    private static void update(List<Timer> list, TimerUpdateEnum update, List<String> ids) {
        for (Iterator<Timer> it = list.iterator(); it.hasNext(); ) {
            Timer timer = it.next();
            if (ids != null && !ids.contains(timer.getTimerId())) {
                continue;
            }
            if (update == TimerUpdateEnum.DELETE) {
                it.remove();
            } else {
                timer.setStatus(update == TimerUpdateEnum.OPEN ? 1 : 0);
            }
        }
    }

    private Map<String, List<Timer>> owner(String devId, TimerDeviceTypeEnum type) {
        return timers.computeIfAbsent(type + ":" + devId, key -> new HashMap<>());
    }

    private Timer find(String devId, TimerDeviceTypeEnum type, String timerId) {
        synchronized (timers) {
            for (List<Timer> list : owner(devId, type).values()) {
                for (Timer timer : list) {
                    if (timer.getTimerId().equals(timerId)) {
                        return timer;
                    }
                }
            }
        }
        return null;
    }

    /** A copy, so that a caller's changes don't reach the cloud's timers. */
    private static TimerTask task(String category, List<Timer> list) {
        TimerTask task = new TimerTask();
        task.setCategory(category);
        List<Timer> copy = new ArrayList<>();
        if (list != null) {
            for (Timer timer : list) {
                copy.add(JSON.parseObject(JSON.toJSONString(timer), Timer.class));
            }
        }
        task.setTimerList(copy);
        return task;
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
