package com.tuya.smart.message.base.bean.result;

import androidx.lifecycle.MutableLiveData;

/**
 * A request's state (a NetworkState) and its data, each observable.
 */
public class Result<T> {
    public final MutableLiveData<Throwable> networkState;
    public final MutableLiveData<T> t;

    public Result(MutableLiveData<Throwable> networkState, MutableLiveData<T> t) {
        this.networkState = networkState;
        this.t = t;
    }
}
