package com.tuya.smart.asynclib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.tuya.smart.asynclib.rx.Attaches.AttachDisposable;
import com.tuya.smart.asynclib.rx.Attaches.LifecycleAttachDisposable;
import com.tuya.smart.asynclib.rx.Attaches.Promise;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;
import com.tuya.smart.asynclib.rx.functions.Action;
import com.tuya.smart.asynclib.rx.functions.Call;
import com.tuya.smart.asynclib.rx.functions.IFun;
import com.tuya.smart.asynclib.rx.observers.WrapThread;
import com.tuya.smart.asynclib.schedulers.CustomThreadFactory;
import com.tuya.smart.asynclib.schedulers.HandlerFactory;
import com.tuya.smart.asynclib.schedulers.Scheduler;

/**
 * OnAttach which can deliver item in different thread expect thread which where item was set
 *
 * @param <T>
 */

public final class Async<T> {

    protected OnAttach<T> onAttach;

    private Async(OnAttach<T> onAttach) {
        this.onAttach = onAttach;
    }

    static <T> Async<T> create(OnAttach<T> onAttach) {
        return new Async<>(onAttach);
    }

    /**
     * Create a daemon Thread instance through CustomThreadFactory
     *
     * @param threadName thread name
     * @param runnable thread callback
     * @param priority thread priority
     * @param start whether thread.start() should be called right away
     * @return
     */
    public static Thread newThread(String threadName, Runnable runnable, int priority, boolean start) {
        // An empty or null name is rejected, so the thread name always carries a prefix.
        if (TextUtils.isEmpty(threadName)) {
            throw new IllegalArgumentException("threadName cannot be empty");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("runnable cannot be null");
        }

        // The factory marks the thread as a daemon, clamps the priority to the legal range and
        // appends a counter, for example "worker-1".
        Thread thread = new CustomThreadFactory(threadName, priority).newThread(runnable);
        if (start) {
            thread.start();
        }
        return thread;
    }

    public static Thread newThread(String threadName,Runnable runnable) {
        return newThread(threadName,runnable, Thread.NORM_PRIORITY, false);
    }

    /**
     * Create a Handler instance for a new HandlerThread
     *
     * @param threadName
     * @return
     */
    public static Handler createThreadHandler(String threadName) {
        return createThreadHandler(threadName, new HandlerFactory() {
            @Override
            public Handler createHandler(Looper looper) {
                return new Handler(looper);
            }
        });
    }

    /**
     * Create a Handler instance for a new HandlerThread
     *
     * @param threadName
     * @return
     */
    public static Handler createThreadHandler(String threadName, HandlerFactory handlerFactory) {
        if (TextUtils.isEmpty(threadName)) {
            throw new IllegalArgumentException("threadName cannot be empty");
        }
        // Each call starts a new HandlerThread that never quits, so callers should reuse the
        // Handler they get back.
        HandlerThread ht = new HandlerThread(threadName);
        ht.start();
        return handlerFactory.createHandler(ht.getLooper());
    }

    /**
     * create a observable, a stream will emit only one T value and then finish, the value passed as argument will
     * have passed to observer immediate if there is any non-null reference of Observer will attached to this
     *
     * @param t used only once, you should here pass a reference of already exists in your Scope, if not, use {@link #create(OnAttach)} instead
     * @param <T> observe type
     * @return
     */
    public static <T> Async<T> just(final T t) {
        return new Async<>(new OnAttach<T>() {
            @Override
            public void attach(Observer<? super T> observer) {
                // Pushing only when an observer exists lets finish() attach with null here.
                if (observer != null) {
                    observer.push(t);
                }
            }
        });
    }

    /**
     * Create a Async object instance with the OnAttach.
     *
     * @param onAttach
     * @param <T>
     * @return
     */
    public static <T> Async<T> action(Promise<T> onAttach) {
        return create(onAttach);
    }

    public static <T> Async<T> action(Action<T> onAttach) {
        return create(onAttach);
    }

    public static <T> Async<T> action(Call<T> onAttach) {
        return create(onAttach);
    }

    /**
     * Create a new thread from current attach context to do all works, including the item delivering
     *
     * @param scheduler
     * @return
     */
    public Async<T> actionOn(final Scheduler scheduler) {
        final OnAttach<T> before = this.onAttach;

        // The parent's work and the delivery both run on the scheduler's thread; the attach call
        // itself returns at once.
        OnAttach<T> actionThread = new AttachDisposable<T>(before) {
            @Override
            protected void onAttach(final Observer<? super T> observer) {
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        before.attach(observer);
                    }
                });
            }

        };

        return create(actionThread);
    }

    /**
     * Only the thread which we deliver the item to downstream will be changed
     *
     * @param scheduler
     * @return
     */
    public Async<T> nextOn(final Scheduler scheduler) {
        final OnAttach<T> before = onAttach;

        OnAttach<T> nextThread = new AttachDisposable<T>(before) {
            @Override
            protected void onAttach(Observer<? super T> observer) {
                // Only pushes are moved to the scheduler; the upstream work stays on the thread
                // that attached.
                before.attach(new WrapThread(observer, scheduler));
            }
        };

        return create(nextThread);
    }


    /**
     * Direct do in other thread without return value
     *
     * @param scheduler
     */
    public void directDoOn(final Scheduler scheduler) {
        // Attaches a null observer, so the work runs for its side effects and any pushed value is
        // dropped.
        actionOn(scheduler).finish();
    }

    /**
     * Observer will disposed if lifecycle is onDestroy;
     *
     * @param lifecycle
     * @return
     */
    public Async<T> lifecycle(Lifecycle lifecycle) {
        final OnAttach<T> parent = onAttach;

        // The new stream stops delivering once the lifecycle reaches ON_DESTROY or dispose() is
        // called.
        OnAttach<T> lifecycleAttach = new LifecycleAttachDisposable<>(parent, lifecycle);

        return create(lifecycleAttach);
    }

    /**
     * Item will be mapped as R type, you can do some works on background
     *
     * @param function
     * @param <R>
     * @return
     */
    public <R> Async<R> map(final IFun<? super T, ? extends R> function) {
        final OnAttach<T> parent = this.onAttach;

        OnAttach<R> next = new AttachDisposable<R>(parent) {
            @Override
            protected void onAttach(final Observer<? super R> observer) {
                // The function runs on whatever thread the parent pushes from, so put actionOn or
                // nextOn upstream to move it off the caller.
                Observer<T> lift = new Observer<T>() {
                    @Override
                    public void push(T t) {
                        R r = function.call(t);
                        observer.push(r);
                    }
                };
                parent.attach(lift);
            }
        };

        return create(next);
    }


    /**
     * Finish this stream, you can add a observer to it in upstream thread
     *
     * @param observer
     */
    public void finish(Observer<T> observer) {
        if (this.onAttach != null) {
            this.onAttach.attach(observer);
        }
    }

    /**
     * Finish this stream, you should add a observer or finish with a observer
     */
    public void finish() {
        if (this.onAttach != null) {
            // Null means nothing receives items; sources such as Promise and map push without a
            // null check and will throw.
            this.onAttach.attach(null);
        }
    }
}
