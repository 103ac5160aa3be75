/*
 * A mutable row model for one of the doorbell's own locks. Its DP code is fixed at construction,
 * while its name, open state and order can change.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.bean;

/**
 * A lock the doorbell itself opens (one of its boolean DPs listed in access_lock_support): its
 * name, DP, whether it is open and its place in the list.
 */
public class CameraLockBean {
    private String name;
    /**
     * This is the key the lock list passes to changeLockStatus.
     */
    private final String dpCode;
    /**
     * The state a tap inverts when asking for a change.
     */
    private boolean unLock;
    private int orderIndex;

    public CameraLockBean(String name, String dpCode, String dpId, boolean unLock, int orderIndex) {
        this.name = name;
        this.dpCode = dpCode;
        this.unLock = unLock;
        this.orderIndex = orderIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDpCode() {
        return dpCode;
    }

    public boolean isUnLock() {
        return unLock;
    }

    public void setUnLock(boolean unLock) {
        this.unLock = unLock;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }
}
