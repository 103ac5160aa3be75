/*
 * Stand-in for the device-cloud SDK: the cloud's answer to creating a home.
 */
package com.tuya.sdk.home.bean;

public class HomeResponseBean {
    private long gid;
    private String name;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
