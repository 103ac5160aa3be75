/*
 * Wraps a main-Looper Handler as a Scheduler.
 */
package com.tuya.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, else posted to it.
 */
class UIScheduler implements Scheduler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        // On the main thread the runnable finishes before execute returns; from any other thread
        // it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    @Override
    public void executeDelay(Runnable runnable, long delay) {
        // Always posted, so even a delay of 0 runs after the current message.
        handler.postDelayed(runnable, delay);
    }
}
