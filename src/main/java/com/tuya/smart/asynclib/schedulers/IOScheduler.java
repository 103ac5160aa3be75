/*
 * Runs each task on a single-thread worker taken from a queue of idle workers, creating a worker
 * when none is idle. A Task wrapper returns the worker to the queue with a fresh expiry once the
 * task ends, even if it throws. An evictor thread sweeps every 60 seconds and shuts down idle
 * workers whose expiry has passed. Separately, offerForInvoke lazily creates one shared cached
 * thread pool.
 */
package com.tuya.smart.asynclib.schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

class IOScheduler implements Scheduler {

    /**
     * Holds the shared invoke pool and stays null until the first offerForInvoke call.
     */
    final AtomicReference<ExecutorService> invokePoolRef = new AtomicReference<>(null);

    final CachedWorkerPool workerPool;

    public IOScheduler() {
        workerPool = new CachedWorkerPool();
    }

    @Override
    public void execute(Runnable runnable) {
        // Taking the worker out of the idle queue means concurrent execute calls get different
        // workers, and a worker is reused only after its previous task has released it.
        ThreadWorker worker = workerPool.get();
        if (worker != null) {
            worker.execute(new Task(worker, workerPool, runnable));
        }
    }

    @Override
    public void executeDelay(Runnable runnable, long delay) {
        ThreadWorker worker = workerPool.get();
        if (worker != null) {
            // The worker stays out of the idle queue for the whole delay and only returns after
            // the delayed task has run.
            worker.submit(new Task(worker, workerPool, runnable), delay);
        }
    }

    /**
     * Binds a task to a worker so that the worker is released after the task finishes; nothing is
     * submitted here.
     */
    Runnable wrap(Runnable real, ThreadWorker worker) {
        return new Task(worker, workerPool, real);
    }

    <V> Callable<V> wrap(Callable<V> real, ThreadWorker worker) {
        return new WrapCallable(real, workerPool, worker);
    }

    public ExecutorService offerForInvoke(){
        ExecutorService es;
        es = invokePoolRef.get();
        if (es != null) {
            return es;
        }
        // Two threads can both see null and each build a pool; compareAndSet keeps the first, and
        // the loser shuts its own pool down, so all callers get the same pool.
        es = Executors.newCachedThreadPool(new CustomThreadFactory("TuyaInvokeThreads"));

        if (!invokePoolRef.compareAndSet(null, es)) {
            es.shutdown();
        }

        return invokePoolRef.get();
    }

    /**
     * Idle-worker queue together with its evictor; the pool itself is the Runnable the evictor
     * runs.
     */
    static final class CachedWorkerPool implements Runnable {
        private final long keepAliveTime;
        private final ConcurrentLinkedQueue<ThreadWorker> recycleWorkers;
        private final ScheduledExecutorService evictorService;

        CachedWorkerPool() {
            // 60 seconds in nanoseconds, matching the System.nanoTime clock used by now().
            this.keepAliveTime = TimeUnit.SECONDS.toNanos(60L);
            this.recycleWorkers = new ConcurrentLinkedQueue<>();
            this.evictorService = Executors.newScheduledThreadPool(1, new CustomThreadFactory("AsyncRecycleThread"));

            // The first sweep runs 60 s after construction, and each later sweep runs 60 s after
            // the previous one ends.
            this.evictorService.scheduleWithFixedDelay(this, this.keepAliveTime, this.keepAliveTime, TimeUnit.NANOSECONDS);
        }

        @Override
        public void run() {
            destroyExpiredWorkers();
        }

        ThreadWorker get() {
            // poll can return null if another thread empties the queue between isEmpty and poll;
            // the loop then rechecks and falls through to a new worker.
            while (!recycleWorkers.isEmpty()) {
                ThreadWorker threadWorker = recycleWorkers.poll();
                if (threadWorker != null) {
                    return threadWorker;
                }
            }
            return new ThreadWorker();
        }

        void release(ThreadWorker threadWorker) {
            // Expiry is release time plus keep-alive. For example, a worker released at nanoTime T
            // can be destroyed by the first sweep that runs at or after T + 60 s.
            threadWorker.setExpirationTime(now() + this.keepAliveTime);
            recycleWorkers.offer(threadWorker);
        }

        void destroyExpiredWorkers() {
            if (!recycleWorkers.isEmpty()) {
                long currentTimestamp = now();
                // Release appends to the tail, so earlier releases, with earlier expiries, sit
                // nearer the head; the sweep stops at the first worker not yet expired.
                for (ThreadWorker w : recycleWorkers) {
                    if (w.getExpirationTime() <= currentTimestamp) {
                        // remove fails if get() has taken the worker since the sweep saw it, so a
                        // worker just handed out is not shut down.
                        if (recycleWorkers.remove(w)) {
                            w.destroy();
                        }
                    } else {
                        break;
                    }
                }
            }
        }

        long now() {
            return System.nanoTime();
        }
    }

    static class ThreadWorker {
        /**
         * Set once by destroy; after that, execute and submit refuse work and return false.
         */
        private AtomicBoolean destroy;
        final ScheduledExecutorService exec;
        private long expirationTime;

        public ThreadWorker() {
            destroy = new AtomicBoolean(false);
            this.expirationTime = 0L;
            // One thread per worker, so tasks given to the same worker run in order.
            this.exec = Executors.newScheduledThreadPool(1, new CustomThreadFactory("AsyncIOThread"));
        }

        boolean execute(Runnable runnable) {
            if (!exec.isShutdown() && !destroy.get()) {
                exec.execute(runnable);
                return true;
            }
            return false;
        }

        boolean submit(Runnable runnable, long delay) {
            if (!exec.isShutdown() && !destroy.get()) {
                exec.schedule(runnable, delay, TimeUnit.MILLISECONDS);
                return true;
            }
            return false;
        }

        void destroy() {
            // compareAndSet lets only one caller request shutdown even if destroy is called
            // concurrently.
            if (!exec.isShutdown() && !destroy.get() && destroy.compareAndSet(false, true)) {
                exec.shutdown();
            }
        }

        public long getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
        }
    }

    /**
     * Runs the real task and then hands its worker back to the pool; the finally block makes the
     * release happen even when the task throws, so the worker is reused rather than lost.
     */
    static class Task implements Runnable {
        private ThreadWorker worker;
        private CachedWorkerPool pool;
        private Runnable actual;

        Task(ThreadWorker worker, CachedWorkerPool pool, Runnable actual) {
            this.worker = worker;
            this.pool = pool;
            this.actual = actual;
        }

        @Override
        public void run() {
            try {
                actual.run();
            } finally {
                pool.release(worker);
            }
        }
    }

    /**
     * Callable counterpart of Task; it returns the wrapped result unchanged and releases the
     * worker afterwards.
     */
    static class WrapCallable<V> implements Callable<V> {
        private Callable<V> c;
        private CachedWorkerPool pool;
        private ThreadWorker worker;

        WrapCallable(Callable c, CachedWorkerPool pool, ThreadWorker worker) {
            this.c = c;
            this.pool = pool;
            this.worker = worker;
        }

        @Override
        public V call() throws Exception {
            // As in Task, the worker is released even if call() throws.
            try {
                return c.call();
            } finally {
                pool.release(worker);
            }
        }
    }
}
