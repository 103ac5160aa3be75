/*
 * A single abstract method, so any lambda taking T and returning R fits.
 */
package com.tuya.smart.asynclib.rx.functions;

/**
 * Maps a T to an R.
 */
public interface IFun<T, R> {
    R call(T t);
}
