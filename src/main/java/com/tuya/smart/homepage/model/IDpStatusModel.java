/*
 * Contract for issuing data-point commands, with the status codes they return.
 */
package com.tuya.smart.homepage.model;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.bean.GroupBean;

public interface IDpStatusModel {
    public static final int REQUEST_GROUP_SUCCESS =  0;
    public static final int REQUEST_DEVICE_SUCCESS =  0;
    public static final int REQUEST_GROUP_FAIL_UNKNOWN =  -1;
    public static final int REQUEST_DEVICE_FAIL_UNKNOWN =  -1;
    /**
     * Group and device codes share values, so -2 means no devices for a group request but a wrong
     * environment for a device request; read each code by the method that returned it.
     */
    public static final int REQUEST_GROUP_FAIL_NONE_DEVICES = -2;
    public static final int REQUEST_DEVICE_FAIL_ENV = -2;

    GroupBean getOriginalData(String uiId);

    IClientParseBean getDeviceParseBean(String uiBeanId);

    int requestDpGroupOperate(String UIId, String dps);

    int requestDpOperate(String UIId, String dps);
}
