/*
 * Lets a stream's work be cancelled and asked whether it already was.
 */
package com.tuya.smart.asynclib.rx;

public interface Disposable {
    void dispose();

    boolean isDisposed();
}
