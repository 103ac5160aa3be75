/*
 * Stand-in for the device-cloud SDK: what a Bluetooth pairing needs.
 */
package com.tuya.smart.sdk.bean;

public class BleActivatorBean {
    public long homeId;
    public String address;
    public int deviceType;
    public String productId;
    public String uuid;
    public boolean isShare;
    public long timeout;
}
