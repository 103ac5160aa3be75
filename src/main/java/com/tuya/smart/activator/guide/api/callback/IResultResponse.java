/*
 * A failure carries an error code and a message instead of a result.
 */
package com.tuya.smart.activator.guide.api.callback;

/**
 * Result of one guide or category request.
 */
public interface IResultResponse<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
