/*
 * Receives either a built request or parsed result, or a string error code such as 11001 with its
 * message.
 */
package com.tuya.sdk.hardware;

/**
 * Result of building a request or parsing a response.
 */
public interface RequestCallback<T> {
    void onSuccess(T result);

    void onError(String code, String error);
}
