/*
 * A plain holder of a room's numeric id and display name, filled through setters and returned by
 * the relation cache's room lookups.
 */
package com.tuya.smart.businessinject.api.bean;

/**
 * A space inside a home (a room) that a device or group is in.
 */
public class SubSpaceBean {
    private long spaceId;
    private String name;

    public long getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
