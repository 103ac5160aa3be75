/*
 * One call takes the activity, the scanned DeviceBean list and the IResponse to tell.
 */
package com.tuya.smart.activator.config.api;

import android.app.Activity;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Pairs devices that a scan found.
 */
public interface ITyActivator {
    void startActivator(Activity activity, List<DeviceBean> deviceBeanList, IResponse iResponse);
}
