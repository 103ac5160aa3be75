/*
 * Stops a stream from attaching or delivering once a lifecycle reaches ON_DESTROY or dispose() is
 * called. The AtomicBoolean value it extends is the disposed flag. Only compareAndSet(false, true)
 * changes it, so once true it stays true. attach checks the flag before attaching upstream, and
 * the wrapping observer checks it again on each push, so an item produced after destruction is
 * dropped.
 */
package com.tuya.smart.asynclib.rx.Attaches;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tuya.smart.asynclib.rx.Disposable;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;
import com.tuya.smart.asynclib.rx.observers.ObserverDisposable;

import java.util.concurrent.atomic.AtomicBoolean;

public class LifecycleAttachDisposable<T> extends AtomicBoolean implements OnAttach<T>, Disposable {

    private LifecycleEventObserver eventObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                compareAndSet(false, true);
            }
        }
    };
    protected OnAttach parent;

    public LifecycleAttachDisposable(OnAttach parent, Lifecycle lifecycle) {
        this.parent = parent;
        // Registration happens in the constructor, so the flag can flip at any time after
        // construction, even while upstream work is running.
        lifecycle.addObserver(eventObserver);
    }

    @Override
    public void dispose() {
        compareAndSet(false, true);
    }

    @Override
    public boolean isDisposed() {
        return get();
    }

    @Override
    public void attach(final Observer<? super T> observer) {
        if (!get()) {
            // Handing this over as the Disposable makes the wrapper re-read the flag at push time,
            // catching a destroy that happened after attach but before the item arrived.
            parent.attach(new ObserverDisposable<T>(this) {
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
