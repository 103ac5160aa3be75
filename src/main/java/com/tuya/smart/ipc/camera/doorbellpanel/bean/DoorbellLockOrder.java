/*
 * Holds the lock-list string that getLockOrder's response is parsed into.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.bean;

public class DoorbellLockOrder {

    private String lockList;

    public String getLockList() {
        return lockList;
    }

    public void setLockList(String lockList) {
        this.lockList = lockList;
    }
}
