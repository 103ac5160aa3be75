/*
 * Stand-in for the device-cloud SDK: how one DP of a mesh vendor (product kind) is asked for and
 * read over the mesh.
 */
package com.tuya.smart.android.blemesh.bean;

public class DpsParseBean {
    private final String venderId;
    private final String dpId;

    public DpsParseBean(String venderId, String dpId) {
        this.venderId = venderId;
        this.dpId = dpId;
    }

    public String getVenderId() {
        return venderId;
    }

    public String getDpId() {
        return dpId;
    }
}
