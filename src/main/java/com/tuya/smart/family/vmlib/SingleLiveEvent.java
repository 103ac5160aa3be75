/*
 * A MutableLiveData that passes each value set to at most one observer call. setValue raises a
 * pending flag. Each registered observer is wrapped, and the wrapper clears the flag atomically
 * before forwarding the value.
 */
package com.tuya.smart.family.vmlib;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData that delivers each value once, so an observer that comes back (a page recreated)
 * does not see an old result again.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean mPending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.observe(owner, t -> {
            // Only the first wrapped callback after a set gets through. With two observers, only
            // one of them receives each value. A value re-delivered on resubscribe finds the flag
            // already cleared and is dropped.
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @Override
    public void setValue(T t) {
        // postValue ends in setValue on the main thread, so posted values raise the flag as well.
        // A value set before anyone observes stays pending and reaches the first active observer.
        mPending.set(true);
        super.setValue(t);
    }
}
