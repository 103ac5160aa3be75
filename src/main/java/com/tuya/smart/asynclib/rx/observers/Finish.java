/*
 * Observer whose push simply forwards each item to finish, which subclasses implement.
 */
package com.tuya.smart.asynclib.rx.observers;

import com.tuya.smart.asynclib.rx.Observer;

public abstract class Finish<T> implements Observer<T> {

    @Override
    public final void push(T t) {
        finish(t);
    }

    public abstract void finish(T t);
}
