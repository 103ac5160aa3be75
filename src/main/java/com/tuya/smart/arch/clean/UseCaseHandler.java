/*
 * Gives each use case a request and a wrapped callback, then hands its run to the scheduler. The
 * wrapper sends success and error back through this handler to the scheduler's notifyResponse and
 * onError, so the caller's callback fires wherever that scheduler delivers. One shared instance
 * sits over UseCaseThreadPoolScheduler, and get builds an uncached handler over any other
 * scheduler.
 */
package com.tuya.smart.arch.clean;

/**
 * Runs use cases through a {@link UseCaseScheduler}: the use case works on the scheduler's
 * threads, and its answer reaches the callback the way the scheduler hands answers back.
 */
public class UseCaseHandler {

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a handler that
     * another thread has not fully built.
     */
    private static volatile UseCaseHandler INSTANCE;

    private final UseCaseScheduler mUseCaseScheduler;

    public UseCaseHandler(UseCaseScheduler useCaseScheduler) {
        mUseCaseScheduler = useCaseScheduler;
    }

    /** A handler over the given scheduler. */
    public static UseCaseHandler get(UseCaseScheduler useCaseScheduler) {
        // Returns a new handler on every call; only getInstance shares one.
        return new UseCaseHandler(useCaseScheduler);
    }

    /** The shared handler, over a thread pool. */
    public static UseCaseHandler getInstance() {
        if (INSTANCE == null) {
            synchronized (UseCaseHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UseCaseHandler(new UseCaseThreadPoolScheduler());
                }
            }
        }
        return INSTANCE;
    }

    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, T values, UseCase.UseCaseCallback<R> callback) {
        // Both are set before scheduling, so the worker thread sees them when run starts;
        // executing the same use case again before it answers replaces its request and callback.
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new UiCallbackWrapper<>(callback, this));
        mUseCaseScheduler.execute(new Runnable() {
            @Override
            public void run() {
                useCase.run();
            }
        });
    }

    public <V extends UseCase.ResponseValue> void notifyResponse(V response, UseCase.UseCaseCallback<V> useCaseCallback) {
        mUseCaseScheduler.notifyResponse(response, useCaseCallback);
    }

    private <V extends UseCase.ResponseValue> void notifyError(Throwable e, UseCase.UseCaseCallback<V> useCaseCallback) {
        mUseCaseScheduler.onError(e, useCaseCallback);
    }

    private static final class UiCallbackWrapper<V extends UseCase.ResponseValue> implements UseCase.UseCaseCallback<V> {
        private final UseCase.UseCaseCallback<V> mCallback;
        private final UseCaseHandler mUseCaseHandler;

        UiCallbackWrapper(UseCase.UseCaseCallback<V> callback, UseCaseHandler useCaseHandler) {
            mCallback = callback;
            mUseCaseHandler = useCaseHandler;
        }

        @Override
        public void onSuccess(V response) {
            mUseCaseHandler.notifyResponse(response, mCallback);
        }

        @Override
        public void onError(Throwable e) {
            mUseCaseHandler.notifyError(e, mCallback);
        }
    }
}
