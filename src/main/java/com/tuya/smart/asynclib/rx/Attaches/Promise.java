/*
 * Adapts a callback-style producer to OnAttach. attach hands call a Resolve bound to the observer,
 * and each resolve(t) pushes t straight to that observer on whichever thread calls resolve.
 */
package com.tuya.smart.asynclib.rx.Attaches;

import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;

/**
 * Promise do in current attach context thread;
 */

public abstract class Promise<T> implements OnAttach<T> {

    @Override
    public final void attach(Observer<? super T> observer) {
        call(new Resolve(observer));
    }

    public abstract void call(Resolve<T> resolve);

    public static class Resolve<T> {
        private Observer<? super T> observer;

        Resolve(Observer<? super T> observer) {
            this.observer = observer;
        }

        public void resolve(T t) {
            // Nothing limits resolve to one call; each call pushes again.
            observer.push(t);
        }
    }
}
