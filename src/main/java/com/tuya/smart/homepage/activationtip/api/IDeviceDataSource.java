/*
 * Lets the activation tip get a home's device list without depending on a particular data source.
 */
package com.tuya.smart.homepage.activationtip.api;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Where the activation tip reads a home's devices from.
 */
public interface IDeviceDataSource {

    List<DeviceBean> getHomeDeviceList(long homeId);
}
