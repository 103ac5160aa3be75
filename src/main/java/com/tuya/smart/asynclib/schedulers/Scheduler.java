/*
 * Two entry points: run now on these threads, or run after a delay.
 */
package com.tuya.smart.asynclib.schedulers;

/**
 * Runs work on the threads it stands for; delays are in milliseconds.
 */
public interface Scheduler {
    void execute(Runnable runnable);

    void executeDelay(Runnable runnable, long delay);
}
