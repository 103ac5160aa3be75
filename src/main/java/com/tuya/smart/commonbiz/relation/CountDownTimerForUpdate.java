/*
 * Five-second countdown that ticks every 2.5 seconds and does no work on a tick; subclasses supply
 * onFinish and can consult the hasUpdate flag.
 */
package com.tuya.smart.commonbiz.relation;

import android.os.CountDownTimer;

abstract class CountDownTimerForUpdate extends CountDownTimer {

    boolean hasUpdate = false;

    CountDownTimerForUpdate() {
        super(5000, 2500);
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
