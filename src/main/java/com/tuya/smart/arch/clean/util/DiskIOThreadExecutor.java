/*
 * Forwards every task to one executor that ThreadEnv.ioExecutor() creates fresh for this instance
 * in the constructor.
 */
package com.tuya.smart.arch.clean.util;

import com.tuya.smart.asynclib.schedulers.ThreadEnv;

import java.util.concurrent.Executor;

class DiskIOThreadExecutor implements Executor {

    private final Executor mDiskIO;

    public DiskIOThreadExecutor() {
        mDiskIO = ThreadEnv.ioExecutor();
    }

    @Override
    public void execute(Runnable command) {
        mDiskIO.execute(command);
    }
}
