/*
 * Hands out process-wide schedulers, each created lazily on first request and reused afterwards,
 * plus executors and Loopers built on them. Each scheduler field uses double-checked locking: the
 * field is volatile and creation locks that scheduler's class, so concurrent first calls still
 * yield one instance per kind. Named Loopers are shared through a concurrent map, so callers
 * asking for the same name get the same thread's Looper.
 */
package com.tuya.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.asynclib.Async;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;

/**
 * 线程调度相关
 */
public final class ThreadEnv {

    private volatile static Scheduler COMPUTATION;

    private volatile static Scheduler IO;

    private volatile static Scheduler UI;

    private volatile static Scheduler GLOBAL;

    /**
     * Maps a name to the Looper of its HandlerThread; entries are only added here, never removed.
     */
    private static ConcurrentMap<String, Looper> shareLooper = new ConcurrentHashMap<>();

    public static Scheduler computation() {
        if (COMPUTATION == null) {
            synchronized (ComputationScheduler.class) {
                if (COMPUTATION == null) {
                    COMPUTATION = new ComputationScheduler();
                }
            }
        }
        return COMPUTATION;
    }

    public static Scheduler io() {
        if (IO == null) {
            synchronized (IOScheduler.class) {
                if (IO == null) {
                    IO = new IOScheduler();
                }
            }
        }
        return IO;
    }

    public static Scheduler ui() {
        if (UI == null) {
            synchronized (UIScheduler.class) {
                if (UI == null) {
                    UI = new UIScheduler();
                }
            }
        }
        return UI;
    }

    public static Scheduler global() {
        if (GLOBAL == null) {
            synchronized (GlobalScheduler.class) {
                if (GLOBAL == null) {
                    GLOBAL = new GlobalScheduler();
                }
            }
        }
        return GLOBAL;
    }

    public static ExecutorService ioExecutor() {
        // Returns a new instance on every call, so each DiskIOThreadExecutor and
        // NetworkIOThreadExecutor holds its own executor.
        return new TuyaScheduleExecutorService();
    }

    public static ExecutorService computationExecutor() {
        // The cast holds because computation() only stores a ComputationScheduler; every caller
        // shares its one pool.
        return ((ComputationScheduler) computation()).getExecutor();
    }

    /**
     * Get the global thread's Looper
     *
     * @return
     */
    public static Looper getGlobalThreadLooper() {
        // The cast holds because global() only stores a GlobalScheduler, so this is the Looper of
        // its single HandlerThread.
        return ((GlobalScheduler) global()).handler.getLooper();
    }


    /**
     * Get a link of the Looper,with special name
     * Return old one,if no one exist, create new one with the name.
     *
     * @param name
     * @return
     */
    public static Looper getShareLooper(String name) {
        // containsKey and get are separate steps, but since entries are never removed, a key found
        // present still maps to a Looper.
        if (shareLooper.containsKey(name)) {
            return shareLooper.get(name);
        }

        return safeCreate(name);
    }


    private static Looper safeCreate(String name) {
        Handler handler = Async.createThreadHandler(name);
        // If two callers race on a new name, putIfAbsent keeps the first Looper and the loser
        // quits its freshly made thread, so every caller ends up with the one stored Looper.
        if (shareLooper.putIfAbsent(name, handler.getLooper()) != null) {
            //if exist, quit this handler thread
            handler.getLooper().quit();
        }
        return shareLooper.get(name);
    }
}
