/*
 * Keeps one process-wide executor for background tasks. SmartExecutor.setExecutor installs an
 * executor, and postTask runs each task on it. If nothing was installed, postTask lazily creates a
 * cached thread pool and keeps it.
 */
package com.tuya.smart.framework.pipeline;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the framework's background work on the executor SmartInitializer hands in.
 */
public class SmartExecutor {
    private static final SmartExecutor INSTANCE = new SmartExecutor();

    private volatile Executor executor;

    public static SmartExecutor getInstance() {
        return INSTANCE;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void postTask(TaggedRunnable runnable) {
        // The volatile field is read once into a local, so the check and the execute call use the
        // same executor even if setExecutor runs at the same moment.
        Executor current = executor;
        if (current == null) {
            synchronized (this) {
                // Checking again under the lock means two threads posting the first tasks together
                // create only one fallback pool.
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
                current = executor;
            }
        }
        current.execute(runnable);
    }

    /**
     * A runnable named by a tag, for the logs.
     */
    public abstract static class TaggedRunnable implements Runnable {
        public final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            // Returns the tag, so anything that logs the runnable shows its tag.
            return tag;
        }
    }
}
