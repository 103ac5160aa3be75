/*
 * Plain holder with getters and setters and no checks. The capacities stay strings, so nothing
 * here parses or compares them.
 */
package com.tuya.smart.ipc.camera.clouddisk.bean;

/** The cloud disk's service: its name, capacity and use (as shown), and when it expires (ms). */
public class DiskCapacityBean {
    private String serviceName;
    private String capacity;
    private String usedCapacity;
    /**
     * Zero when never set; ICameraCloudDiskView receives the expiry already formatted as a String.
     */
    private long expireData;

    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getCapacity() { return capacity; }
    public void setCapacity(String capacity) { this.capacity = capacity; }
    public String getUsedCapacity() { return usedCapacity; }
    public void setUsedCapacity(String usedCapacity) { this.usedCapacity = usedCapacity; }
    public long getExpireData() { return expireData; }
    public void setExpireData(long expireData) { this.expireData = expireData; }
}
