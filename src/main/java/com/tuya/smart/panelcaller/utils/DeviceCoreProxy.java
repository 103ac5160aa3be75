/*
 * Static access to the business-inject singleton, with a shortcut that fetches a group object from
 * its core cache by group id.
 */
package com.tuya.smart.panelcaller.utils;

import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.businessinject.api.IBusinessInjectorEntrance;
import com.tuya.smart.sdk.api.ITuyaGroup;

public class DeviceCoreProxy {
    public static ITuyaGroup newGroupInstance(long groupId) {
        return getInjectorEntrance().getDeviceCoreCache().getTuyaGroup(groupId);
    }

    public static IBusinessInjectorEntrance getInjectorEntrance() {
        return BusinessInjectManager.getInstance();
    }
}
