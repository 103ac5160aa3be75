/*
 * Scheduler backed by one scheduled thread pool sized to the processor count, offering immediate
 * runs and runs delayed in milliseconds.
 */
package com.tuya.smart.asynclib.schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class ComputationScheduler implements Scheduler {

    private final ScheduledExecutorService executor;

    public ComputationScheduler() {
        // NORM_PRIORITY + 5 is 5 + 5 = 10, which equals MAX_PRIORITY, so the factory's clamp
        // leaves it at 10.
        executor = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors(),
                new CustomThreadFactory("ComputationThread", Thread.NORM_PRIORITY + 5));
    }

    /**
     * Exposed so ThreadEnv.computationExecutor can hand out this same pool as an ExecutorService.
     */
    ScheduledExecutorService getExecutor() {
        return executor;
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public void executeDelay(Runnable runnable, long delay) {
        executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }
}
