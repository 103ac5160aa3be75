/*
 * Holds a home's id, name and sharing flag as plain get/set fields with no logic; a new bean has
 * id 0, a null name and sharing false.
 */
package com.tuya.smart.message.base.bean;

/**
 * The home that a device or a scene belongs to.
 */
public class GroupBean {
    private long id;
    private String name;
    private boolean sharing;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSharing() {
        return sharing;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }
}
