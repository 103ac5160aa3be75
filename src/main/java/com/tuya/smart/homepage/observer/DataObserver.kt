/*
 * Observer wrapper that passes every change, unchanged, to the observer it wraps.
 */
package com.tuya.smart.homepage.observer

import androidx.lifecycle.Observer

class DataObserver<T>(private val observer: Observer<T>) : Observer<T> {

    override fun onChanged(t: T) {
        observer.onChanged(t)
    }
}
