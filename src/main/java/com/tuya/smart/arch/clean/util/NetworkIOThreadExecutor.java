/*
 * Forwards every task to one executor that ThreadEnv.ioExecutor() creates fresh for this instance,
 * the same source the disk executor uses.
 */
package com.tuya.smart.arch.clean.util;

import com.tuya.smart.asynclib.schedulers.ThreadEnv;

import java.util.concurrent.Executor;

public class NetworkIOThreadExecutor implements Executor {
    private final Executor mNetworkIO;

    public NetworkIOThreadExecutor() {
        mNetworkIO = ThreadEnv.ioExecutor();
    }

    @Override
    public void execute(Runnable command) {
        mNetworkIO.execute(command);
    }
}
