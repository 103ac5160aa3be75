/*
 * DeviceService.dismissGroup reads only the counts, turning a failCount of 0 into success and
 * anything else into an error.
 */
package com.tuya.smart.commonbiz.api.callback;

import com.tuya.smart.commonbiz.bean.DeviceRemovedBean;

import java.util.List;

/**
 * The outcome of removing several devices and groups: the counts, then the ones that failed.
 */
public interface IDeviceRemovedResultCallback {
    void removedCompleted(int successCount, int failCount);

    void failResult(List<DeviceRemovedBean> failList);
}
