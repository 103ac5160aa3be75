/*
 * One eagerly made, process-wide pool of three threads. execute queues a task, which waits while
 * all three threads are busy.
 */
package com.syteno.stencil.component.webview.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared pool of a few worker threads for background work such as writing caches.
 */
public class FixedThreadPool {

    private static final FixedThreadPool INSTANCE = new FixedThreadPool();

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static FixedThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
