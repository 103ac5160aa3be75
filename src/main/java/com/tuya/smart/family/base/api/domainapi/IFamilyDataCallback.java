/*
 * Answer of a use case: a result, or an error code and message.
 */
package com.tuya.smart.family.base.api.domainapi;

/**
 * The answer of a family use case.
 */
public interface IFamilyDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
