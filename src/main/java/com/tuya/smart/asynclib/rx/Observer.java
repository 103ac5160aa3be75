/*
 * A single-method sink; WrapThread forwards each item to one on a scheduler.
 */
package com.tuya.smart.asynclib.rx;

/**
 * Receives the items a stream pushes.
 */
public interface Observer<T> {
    void push(T t);
}
