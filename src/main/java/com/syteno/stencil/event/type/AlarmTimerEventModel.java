/*
 * Carries the AlarmTimerBean that was added, changed or deleted; it is fixed at construction and
 * is null if the sender passed null.
 */
package com.syteno.stencil.event.type;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

/**
 * A timer that was added, changed or deleted; the timer lists reload.
 */
public class AlarmTimerEventModel {

    private final AlarmTimerBean alarmTimerBean;

    public AlarmTimerEventModel(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }
}
