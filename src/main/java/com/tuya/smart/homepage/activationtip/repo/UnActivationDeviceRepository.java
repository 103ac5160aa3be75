/*
 * Filters a home's device list, fetched from a wrapped data source, down to the devices that are
 * online over BLE and whose Wi-Fi enable state equals 1. getInstance creates one shared instance
 * lazily and keeps the data source from the first call, ignoring later arguments until
 * destoryInstance clears the instance. getHomeDeviceList is synchronized, so concurrent callers
 * filter one at a time.
 */
package com.tuya.smart.homepage.activationtip.repo;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.homepage.activationtip.api.IDeviceDataSource;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class UnActivationDeviceRepository implements IDeviceDataSource {
    /**
     * Volatile, so the double-checked locking in getInstance sees a fully constructed instance.
     */
    private static volatile UnActivationDeviceRepository mInstance = null;
    private IDeviceDataSource mDeviceDataSource;

    private UnActivationDeviceRepository(IDeviceDataSource deviceDataSource) {
        this.mDeviceDataSource =deviceDataSource;
    }

    public static UnActivationDeviceRepository getInstance(IDeviceDataSource mDeviceDataSource){
        if (mInstance==null)
            synchronized(UnActivationDeviceRepository.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (mInstance==null)
                    mInstance = new UnActivationDeviceRepository(mDeviceDataSource);
            }
        return mInstance;
    }

    @Override
    public synchronized List<DeviceBean> getHomeDeviceList(long homeId) {
        L.d("UnActivationDeviceRepository", "getHomeDeviceList :");
        List<DeviceBean> unActivationDevices = new ArrayList<>();
        // With no data source, or a null or empty source list, an empty list is returned, never
        // null.
        if (mDeviceDataSource != null) {
            List<DeviceBean> deviceBeans = mDeviceDataSource.getHomeDeviceList(homeId);

            if (deviceBeans != null && deviceBeans.size() > 0) {
                L.d("UnActivationDeviceRepository", "getHomeDeviceList :" + deviceBeans.size());
                for (DeviceBean deviceBean : deviceBeans) {
                    boolean isOnline = deviceBean.getCommunicationOnline(CommunicationEnum.BLE);
                    L.d("UnActivationDeviceRepository", "list deviceBean :" + deviceBean.name + "," + deviceBean.getWifiEnableState() + ",isOnline:" + isOnline);
                    // Both conditions must hold: a device online over BLE with Wi-Fi state 0 is
                    // skipped, and so is one with state 1 that is not BLE-online.
                    if (isOnline && deviceBean.getWifiEnableState() == 1) {
                        unActivationDevices.add(deviceBean);
                    }
                }
            }

        }
        return unActivationDevices;
    }

    public static void destoryInstance(){
        // The next getInstance call builds a new instance, which can take a different data source.
        mInstance = null;
    }
}
