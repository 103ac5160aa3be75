/*
 * Thread factory that names threads prefix-N, counting from 1 separately for each factory, and
 * makes every thread a daemon with a clamped priority.
 */
package com.tuya.smart.asynclib.schedulers;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The inherited AtomicLong value is the thread counter.
 */
public class CustomThreadFactory extends AtomicLong implements ThreadFactory {

    private String prefix;
    private int priority;

    public CustomThreadFactory(String prefix) {
        this(prefix, Thread.NORM_PRIORITY);
    }

    public CustomThreadFactory(String prefix, int priority) {
        this.prefix = prefix;
        // Clamps into MIN_PRIORITY..MAX_PRIORITY (1..10): 15 becomes 10, and 0 becomes 1.
        this.priority = Math.min(Thread.MAX_PRIORITY, Math.max(Thread.MIN_PRIORITY, priority));
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet makes the first name prefix-1 and keeps names distinct when threads are
        // created concurrently.
        String name = prefix + "-" + incrementAndGet();
        Thread t = new Thread(runnable, name);
        t.setPriority(priority);
        t.setDaemon(true);
        return t;
    }
}
