/*
 * Adapts ThreadEnv.io() to ExecutorService, so AbstractExecutorService's submit and invoke methods
 * also reach it; one volatile flag drives the refusal and every shutdown query.
 */
package com.tuya.smart.asynclib.schedulers;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * An ExecutorService over the shared io scheduler; shutting it down only stops it from taking
 * new work.
 */
class TuyaScheduleExecutorService extends AbstractExecutorService {

    private volatile boolean shutdown;

    @Override
    public void execute(Runnable command) {
        if (shutdown) {
            throw new java.util.concurrent.RejectedExecutionException("shut down");
        }
        ThreadEnv.io().execute(command);
    }

    @Override
    public void shutdown() {
        shutdown = true;
    }

    @Override
    public java.util.List<Runnable> shutdownNow() {
        shutdown = true;
        // No queue is kept here, so the returned list is always empty.
        return new java.util.ArrayList<>();
    }

    @Override
    public boolean isShutdown() {
        return shutdown;
    }

    @Override
    public boolean isTerminated() {
        // True once shutdown is called, even while tasks still run on io.
        return shutdown;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        return shutdown;
    }
}
