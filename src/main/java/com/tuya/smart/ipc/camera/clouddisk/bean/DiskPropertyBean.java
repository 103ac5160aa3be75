/*
 * Plain holder for the disk's device quota and per-node switches, with getters and setters and no
 * checks.
 */
package com.tuya.smart.ipc.camera.clouddisk.bean;

import java.util.List;

/** How many of the devices the cloud disk may serve are in use, and each sub-device's switch. */
public class DiskPropertyBean {
    private int deviceCount;
    private int usedDeviceCount;
    /**
     * Null when never set; ICameraCloudDiskView.showActivationCloudDiskProperty accepts it as
     * nullable and takes the two counts as strings.
     */
    private List<DiskSubIdPropertyBean> propertyList;

    public int getDeviceCount() { return deviceCount; }
    public void setDeviceCount(int deviceCount) { this.deviceCount = deviceCount; }
    public int getUsedDeviceCount() { return usedDeviceCount; }
    public void setUsedDeviceCount(int usedDeviceCount) { this.usedDeviceCount = usedDeviceCount; }
    public List<DiskSubIdPropertyBean> getPropertyList() { return propertyList; }
    public void setPropertyList(List<DiskSubIdPropertyBean> propertyList) { this.propertyList = propertyList; }
}
