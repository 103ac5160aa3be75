/*
 * Static forwarders that tell the registered device micro-service about group and device events:
 * group added, dissolved or renamed, and device removed or renamed. Each call looks the service up
 * again and silently does nothing when none is registered, so callers get no sign that an event
 * was dropped.
 */
package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;

public class DeviceServiceManager {
    /**
     * The private constructor keeps the class static-only.
     */
    private DeviceServiceManager() {

    }

    /**
     * Groups are identified by long ids and devices by String ids, matching the service's method
     * signatures.
     */
    public static void onGroupDissolved(long groupId){
        AbsDeviceService deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if(deviceService != null){
            deviceService.onGroupDissolved(groupId);
        }
    }

    public static void onDeviceRemoved(String devId){
        AbsDeviceService deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if(deviceService != null){
            deviceService.onDeviceRemoved(devId);
        }
    }

    public static void onGroupNameChanged(long groupId, String name){
        AbsDeviceService deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if(deviceService != null){
            deviceService.onGroupNameChanged(groupId, name);
        }
    }

    public static void onDeviceNameChanged(String devId, String name){
        AbsDeviceService deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if(deviceService != null){
            deviceService.onDeviceNameChanged(devId, name);
        }
    }

    public static void onGroupAdd(long groupId) {
        AbsDeviceService deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if(deviceService != null){
            deviceService.onGroupAdd(groupId);
        }
    }
}
