/*
 * Runs call() synchronously on the attaching thread and pushes its single result; the result is
 * computed even when the observer is null.
 */
package com.tuya.smart.asynclib.rx.functions;

import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;

public abstract class Call<T> implements OnAttach<T> {

    @Override
    public void attach(Observer<? super T> observer) {
        T t = call();
        if (observer != null) {
            observer.push(t);
        }
    }

    protected abstract T call();
}
