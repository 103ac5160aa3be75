/*
 * Process-wide LiveData singleton that relays scanned device beans to its observers. updateValue
 * posts from any thread, while the listener's onChanged sets the value directly and so must run on
 * the main thread.
 */
package com.tuya.smart.activator.ui.kit.data.model;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.sdk.TuyaSdk;

public class BleWifiDeviceBeanLiveData extends
        LiveData<TyActivatorScanDeviceBean> {
    private static BleWifiDeviceBeanLiveData sInstance;
    /**
     * setValue here delivers at once and must be called on the main thread.
     */
    private DataChangeListener listener = new DataChangeListener() {
        @Override
        public void onChanged(TyActivatorScanDeviceBean deviceBean) {
            setValue(deviceBean);
        }
    };

    /**
     * Created lazily without locking; the application context is passed in, but the constructor
     * does not keep it.
     */
    public static BleWifiDeviceBeanLiveData get() {
        if (sInstance == null) {
            sInstance = new BleWifiDeviceBeanLiveData(TuyaSdk.getApplication().getApplicationContext());
        }
        return sInstance;
    }

    private BleWifiDeviceBeanLiveData(Context context) {
    }

    /**
     * postValue hands the value to the main thread, so several posts before it runs may deliver
     * only the last bean.
     */
    public void updateValue(TyActivatorScanDeviceBean deviceBean){
        this.postValue(deviceBean);
    }

    @Override
    protected void onActive() {

    }

    @Override
    protected void onInactive() {

    }
}
