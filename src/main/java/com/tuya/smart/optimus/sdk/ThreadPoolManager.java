/*
 * Provides one lazily created, process-wide thread pool and a way to submit tasks tagged with a
 * priority that decides what happens when the pool is full. getInstance builds the pool once, and
 * execute2 wraps each task at priority 2, which the rejection handler runs on the submitting
 * thread.
 */
package com.tuya.smart.optimus.sdk;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    //队列容量
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(128);
    private static volatile ThreadPoolManager instance;
    private final ThreadPoolExecutor.CallerRunsPolicy callerRunsPolicy = new ThreadPoolExecutor.CallerRunsPolicy();
    private final ThreadPoolExecutor.DiscardOldestPolicy discardOldestPolicy = new ThreadPoolExecutor.DiscardOldestPolicy();
    private ThreadPoolExecutor executor;

    private ThreadPoolManager() {
        // With all 13 threads busy and 128 tasks queued, the 142nd pending task goes to the
        // rejection handler.
        executor = new ThreadPoolExecutor(
                4,
                13,
                1,
                TimeUnit.SECONDS,
                workQueue,
                new ThreadFactory() {
                    private final AtomicInteger threadNumber = new AtomicInteger(1);

                    public Thread newThread(Runnable r) {
                        return new Thread(r, "TuyaThread #" + threadNumber.getAndIncrement());
                    }
                }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // A rejected priority 2 task runs on the caller's thread, slowing the submitter; a
                // plain task instead evicts the oldest queued task to make room.
                if (r instanceof PriorityRunnable) {
                    int mPriority = ((PriorityRunnable) r).priority;
                    if (mPriority == 2) {
                        callerRunsPolicy.rejectedExecution(r, executor);
                    }
                } else {
                    discardOldestPolicy.rejectedExecution(r, executor);
                }
            }
        });
        // Core threads also exit after 1 idle second, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolManager getInstance() {

        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * If the pool rejects this task, it runs on the calling thread unless the pool is shut down.
     */
    public void execute2(Runnable runnable){
        getExecutor().execute(new PriorityRunnable(2,runnable));
    }

    public static class PriorityRunnable implements Runnable {
        private final int priority;
        private final Runnable task;

        public PriorityRunnable(int priority, Runnable task) {
            this.task = task;
            this.priority = priority;
        }

        public void run() {
            // A null task is accepted and does nothing.
            if (task != null) {
                task.run();
            }
        }
    }

}
