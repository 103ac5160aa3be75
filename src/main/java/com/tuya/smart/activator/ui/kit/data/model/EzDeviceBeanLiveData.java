/*
 * Process-wide LiveData singleton that broadcasts ActivatorDeviceLiveDataBean progress;
 * updateValue posts from any thread, and observers receive the latest bean on the main thread.
 */
package com.tuya.smart.activator.ui.kit.data.model;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.tuya.smart.sdk.TuyaSdk;

public class EzDeviceBeanLiveData extends
        LiveData<ActivatorDeviceLiveDataBean> {
    private static EzDeviceBeanLiveData sInstance;

    /**
     * Created on first call without locking; the application passed to the constructor is not
     * stored.
     */
    public static EzDeviceBeanLiveData get() {
        if (sInstance == null) {
            sInstance = new EzDeviceBeanLiveData(TuyaSdk.getApplication());
        }
        return sInstance;
    }

    private EzDeviceBeanLiveData(Context context) {

    }

    public void updateValue(ActivatorDeviceLiveDataBean deviceBean){
        this.postValue(deviceBean);
    }

    @Override
    protected void onActive() {

    }

    @Override
    protected void onInactive() {

    }
}
