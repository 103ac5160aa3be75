/*
 * Plain holder for one node's cloud-disk switch. The model's setCloudDiskProperty takes it along
 * with a new state, and the view's setDiskStatus receives it.
 */
package com.tuya.smart.ipc.camera.clouddisk.bean;

/** A sub-device (node) of an NVR: whether it records to the cloud disk, and the last error. */
public class DiskSubIdPropertyBean {
    private String nodeId;
    private String name;
    /**
     * False until set; the getter is named getOpenStatus, so callers use that name and not
     * isOpenStatus.
     */
    private boolean openStatus;
    private String errorLocalCode;

    public String getNodeId() { return nodeId; }
    public void setNodeId(String nodeId) { this.nodeId = nodeId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean getOpenStatus() { return openStatus; }
    public void setOpenStatus(boolean openStatus) { this.openStatus = openStatus; }
    public String getErrorLocalCode() { return errorLocalCode; }
    public void setErrorLocalCode(String errorLocalCode) { this.errorLocalCode = errorLocalCode; }
}
