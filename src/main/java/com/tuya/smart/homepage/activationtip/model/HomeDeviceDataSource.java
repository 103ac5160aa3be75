/*
 * Process-wide singleton that wraps a home data manager and returns its device list for a given
 * home id.
 */
package com.tuya.smart.homepage.activationtip.model;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.homepage.activationtip.api.IDeviceDataSource;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class HomeDeviceDataSource implements IDeviceDataSource {


    private static volatile HomeDeviceDataSource mInstance = null;
    private ITuyaHomeDataManager tuyaHomeDataManager = null;

    private HomeDeviceDataSource(ITuyaHomeDataManager tuyaHomeDataManager){
        this.tuyaHomeDataManager = tuyaHomeDataManager;
    }

    /**
     * Double-checked locking on a volatile field; the manager argument is used only by the first
     * call that creates the instance, and later arguments are ignored.
     */
    public static HomeDeviceDataSource getInstance(ITuyaHomeDataManager tuyaHomeDataManager){
        if(mInstance == null){
            synchronized (HomeDeviceDataSource.class){
                if(mInstance == null){
                    mInstance = new HomeDeviceDataSource(tuyaHomeDataManager);
                }
            }
        }
        return mInstance;
    }

    @Override
    public List<DeviceBean> getHomeDeviceList(long homeId) {
        L.d("HomeDeviceDataSource","getHomeDeviceList:"+homeId);
        // Returns null when no manager was supplied, so callers must handle a null list.
        if(tuyaHomeDataManager != null){
            return tuyaHomeDataManager.getHomeDeviceList(homeId);
        }
        return null;
    }
}
