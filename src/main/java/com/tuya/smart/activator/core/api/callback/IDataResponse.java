/*
 * Generic over the result type T, so each search picks the bean it delivers.
 */
package com.tuya.smart.activator.core.api.callback;

/**
 * Receives each result a search finds.
 */
public interface IDataResponse<T> {
    void onResponse(T result);
}
