/*
 * Base for stream stages that wrap an upstream OnAttach, with subclasses supplying onAttach to add
 * thread switching or mapping. attach calls onAttach only while not disposed. When the upstream is
 * Disposable, the observer is wrapped so that each pushed item is dropped once the upstream
 * reports disposal.
 */
package com.tuya.smart.asynclib.rx.Attaches;

import com.tuya.smart.asynclib.rx.Disposable;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;
import com.tuya.smart.asynclib.rx.observers.ObserverDisposable;

/**
 * Attach a parent OnAttach, to do some works
 */

public abstract class AttachDisposable<T> implements OnAttach<T>, Disposable {

    private OnAttach parent;
    private Disposable disposable;

    public AttachDisposable(OnAttach parent) {
        this.parent = parent;
        // Disposal state is borrowed from the upstream, and dispose() here does nothing, so only
        // an upstream such as a lifecycle stage can stop this stage.
        this.disposable = parent instanceof Disposable ? (Disposable) parent : null;
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean isDisposed() {
        // Without a Disposable upstream the stage never reports disposed.
        return disposable == null ? false : disposable.isDisposed();
    }

    @Override
    public final void attach(final Observer<? super T> observer) {
        if (!isDisposed()) {
            if (disposable == null) {
                onAttach(observer);
            } else {
                // Passing this lets the wrapper recheck isDisposed at push time, so an item
                // arriving after disposal is dropped; a null observer receives nothing.
                onAttach(new ObserverDisposable<T>(this) {
                    @Override
                    protected void onPush(T t) {
                        if (observer != null) {
                            observer.push(t);
                        }
                    }
                });
            }
        }
    }

    protected abstract void onAttach(Observer<? super T> observer);
}
