/*
 * Two final fields set once in the constructor; either may be null.
 */
package com.tuya.smart.asynclib.rx.data;

/** A pair of results: whether the call succeeded, and its second value (a detail, or the error). */
public class Result<S, F> {
    public final S success;
    public final F failure;

    public Result(S success, F failure) {
        this.success = success;
        this.failure = failure;
    }
}
