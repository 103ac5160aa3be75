/*
 * Holds three String ids as a mutable bean, with no checks between them.
 */
package com.tuya.smart.scene.model.device;

/**
 * The scene group (gid) and scene id (sid) that a Zigbee gateway (gwId) gives a local scene.
 */
public class StandardSceneInfo {
    private String sid;
    private String gid;
    private String gwId;

    /**
     * Leaves all three ids null, for code that fills them through the setters.
     */
    public StandardSceneInfo() {
    }

    /**
     * Takes sid before gid, and all three are Strings, so swapped arguments compile without error.
     */
    public StandardSceneInfo(String sid, String gid, String gwId) {
        this.sid = sid;
        this.gid = gid;
        this.gwId = gwId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }
}
