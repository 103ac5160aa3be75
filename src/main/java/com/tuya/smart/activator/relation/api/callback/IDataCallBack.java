/*
 * Carries a typed result on success, or an error code and message as strings on failure.
 */
package com.tuya.smart.activator.relation.api.callback;

/**
 * Result of one relation or token request.
 */
public interface IDataCallBack<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
