/*
 * Stand-in for the device-cloud SDK: a device a lightning (router-assisted) search found.
 */
package com.tuya.smart.home.sdk.bean;

public class LightningSearchBean {
    public String uuid;
    public String pid;
    public String mac;
}
