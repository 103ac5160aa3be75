/*
 * In TuyaWebview, complete, with or without a value, ends the call and deletes the page's
 * callback.
 */
package com.tuya.smart.jsbridge.dsbridge;

/**
 * Answers a page's asynchronous call: progress data any number of times, then one completion.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
