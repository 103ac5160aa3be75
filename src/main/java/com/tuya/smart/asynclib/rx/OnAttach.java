/*
 * Action extends it, so an Action is itself a stream source.
 */
package com.tuya.smart.asynclib.rx;

/**
 * The source of a stream: does its work when an observer (possibly null) attaches.
 */
public interface OnAttach<T> {
    void attach(Observer<? super T> observer);
}
