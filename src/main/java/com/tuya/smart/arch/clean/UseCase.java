/*
 * Each instance holds one request and one callback; UseCaseHandler sets both and then calls run,
 * which passes the stored request to executeUseCase.
 */
package com.tuya.smart.arch.clean;

/**
 * A piece of business logic run by a {@link UseCaseHandler}: it takes its request values, does its
 * work and answers through its callback.
 *
 * @param <Q> the request values
 * @param <P> the response value
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    private Q mRequestValues;

    private UseCaseCallback<P> mUseCaseCallback;

    public void setRequestValues(Q requestValues) {
        mRequestValues = requestValues;
    }

    public Q getRequestValues() {
        return mRequestValues;
    }

    public UseCaseCallback<P> getUseCaseCallback() {
        return mUseCaseCallback;
    }

    public void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) {
        mUseCaseCallback = useCaseCallback;
    }

    /**
     * Package-private, so only code in this package, such as UseCaseHandler, can start a use case.
     */
    void run() {
        executeUseCase(mRequestValues);
    }

    /**
     * May run on a worker thread; the subclass answers through getUseCaseCallback, which the
     * handler has already wrapped.
     */
    protected abstract void executeUseCase(Q requestValues);

    /** The data passed to a use case. */
    public interface RequestValues {
    }

    /** The data a use case answers with. */
    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError(Throwable e);
    }
}
