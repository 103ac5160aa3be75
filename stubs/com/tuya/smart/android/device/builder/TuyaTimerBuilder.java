/*
 * Stand-in for the device-cloud SDK: the description of a timer to add or change.
 */
package com.tuya.smart.android.device.builder;

import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;

/**
 * Builder writes straight into one TuyaTimerBuilder, and build returns that same object on every
 * call, so setters called after build still change it; deviceType starts as DEVICE and timerId as
 * 0.
 */
public class TuyaTimerBuilder {
    private String taskName;
    private String devId;
    private long timerId;
    private TimerDeviceTypeEnum deviceType = TimerDeviceTypeEnum.DEVICE;
    private int status;
    private String loops;
    private String aliasName;
    private String actions;
    private boolean appPush;

    public String getTaskName() {
        return taskName;
    }

    public String getDevId() {
        return devId;
    }

    public long getTimerId() {
        return timerId;
    }

    public TimerDeviceTypeEnum getDeviceType() {
        return deviceType;
    }

    public int getStatus() {
        return status;
    }

    public String getLoops() {
        return loops;
    }

    public String getAliasName() {
        return aliasName;
    }

    /** The timer's time and DPs, as JSON: {"time": "08:30","dps":{"1":true}}. */
    public String getActions() {
        return actions;
    }

    public boolean isAppPush() {
        return appPush;
    }

    public static class Builder {
        private final TuyaTimerBuilder timer = new TuyaTimerBuilder();

        public Builder taskName(String taskName) {
            timer.taskName = taskName;
            return this;
        }

        public Builder devId(String devId) {
            timer.devId = devId;
            return this;
        }

        public Builder timerId(long timerId) {
            timer.timerId = timerId;
            return this;
        }

        public Builder deviceType(TimerDeviceTypeEnum deviceType) {
            timer.deviceType = deviceType;
            return this;
        }

        public Builder status(int status) {
            timer.status = status;
            return this;
        }

        public Builder loops(String loops) {
            timer.loops = loops;
            return this;
        }

        public Builder aliasName(String aliasName) {
            timer.aliasName = aliasName;
            return this;
        }

        public Builder actions(String actions) {
            timer.actions = actions;
            return this;
        }

        public Builder appPush(boolean appPush) {
            timer.appPush = appPush;
            return this;
        }

        public TuyaTimerBuilder build() {
            return timer;
        }
    }
}
