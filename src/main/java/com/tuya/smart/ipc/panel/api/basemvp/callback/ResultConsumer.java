/*
 * Callback that takes a success value and a failure value in one call.
 */
package com.tuya.smart.ipc.panel.api.basemvp.callback;

public interface ResultConsumer<T,V> {
    void accept(T success, V fail);
}
