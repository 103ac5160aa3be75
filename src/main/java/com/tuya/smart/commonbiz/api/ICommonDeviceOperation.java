/*
 * Contract for bulk removal of devices and groups, reporting through a removal-result callback,
 * and for dismissing a single group by its id.
 */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.commonbiz.api.callback.IDeviceRemovedResultCallback;
import com.tuya.smart.commonbiz.bean.DeviceRemovedBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ICommonDeviceOperation {
    void removeDeviceAndGroup(List<DeviceRemovedBean> devRemovedBeans, IDeviceRemovedResultCallback devCallback);

    void dismissGroup(String groupId, IResultCallback callback);
}
