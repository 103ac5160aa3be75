/*
 * Observer that forwards pushes to onPush unless its Disposable reports disposed.
 */
package com.tuya.smart.asynclib.rx.observers;

import com.tuya.smart.asynclib.rx.Disposable;
import com.tuya.smart.asynclib.rx.Observer;

public abstract class ObserverDisposable<T> implements Observer<T> {
    protected Disposable disposable;

    public ObserverDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public final void push(T t) {
        // The check runs on every push, so disposal takes effect between items; with a null
        // Disposable every item passes.
        if (disposable == null || !disposable.isDisposed()) {
            onPush(t);
        }
    }

    protected abstract void onPush(T t);
}
