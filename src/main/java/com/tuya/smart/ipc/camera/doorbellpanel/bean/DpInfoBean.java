/*
 * Plain holder that pairs a numeric DP id with the user's name for it. The fields stay 0 and null
 * until set.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.bean;

/**
 * A DP of a lock with the name the user gave it (the lock's names of its unlock DPs).
 */
public class DpInfoBean {
    private int dpId;
    private String name;

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
