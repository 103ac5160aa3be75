/*
 * Splits use case work in two: execute runs it, and notifyResponse and onError deliver its result
 * or error to a callback.
 */
package com.tuya.smart.arch.clean;

/**
 * Runs use cases off the caller's thread and hands their answers back.
 */
public interface UseCaseScheduler {

    void execute(Runnable runnable);

    <V extends UseCase.ResponseValue> void notifyResponse(V response, UseCase.UseCaseCallback<V> useCaseCallback);

    <V extends UseCase.ResponseValue> void onError(Throwable e, UseCase.UseCaseCallback<V> useCaseCallback);
}
