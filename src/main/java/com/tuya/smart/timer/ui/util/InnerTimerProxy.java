/*
 * Static lookups that fetch device, group and SIG mesh beans from the device core cache of the
 * BusinessInjectManager singleton. No state is kept here; each call goes back to the singleton, so
 * a result reflects whatever the cache holds at that moment.
 */
package com.tuya.smart.timer.ui.util;

import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

public class InnerTimerProxy {
    public static DeviceBean getDeviceBean(String deviceid) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceid);
    }

    public static GroupBean getGroupBean(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
    }

    public static SigMeshBean getSigMeshBean(String meshId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getSigMeshInstance().getSigMeshBean(meshId);
    }
}
