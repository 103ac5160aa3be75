/*
 * Stand-in for the device-cloud SDK: a group of devices controlled together.
 */
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupBean {
    private long id;
    private String name;
    private String meshId;
    private String productId;
    private String localId;
    private String category;
    private int groupType;
    private List<String> devIds = new ArrayList<>();
    private List<DeviceBean> deviceBeans = new ArrayList<>();

    private int homeDisplayOrder;

    /** The group's place in the home's list of all devices. */
    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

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

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }

    public List<DeviceBean> getDeviceBeans() {
        return deviceBeans;
    }

    public void setDeviceBeans(List<DeviceBean> deviceBeans) {
        this.deviceBeans = deviceBeans;
    }

    /** The group's id in its mesh. */
    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** 1 for a Bluetooth mesh group, 3 for a SIG mesh group, else a group of Wi-Fi devices. */
    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getDeviceNum() {
        return devIds == null ? 0 : devIds.size();
    }

    private String iconUrl;
    private String localKey;
    private String pv;
    private long time;
    private boolean share;
    private boolean standard;
    private java.util.Map<String, Object> dps;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Whether the group was shared with the user by another account. */
    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    /** Whether the group's devices are driven by standard instructions. */
    public boolean isStandard() {
        return standard;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    /** The group's DP values, by DP id. */
    public java.util.Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(java.util.Map<String, Object> dps) {
        this.dps = dps;
    }

    private int displayOrder;
    private int type;
    private java.util.Map<String, String> dpName;
    /** Each DP id's code. */
    private java.util.Map<String, Object> dpCodes;

    public java.util.Map<String, Object> getDpCodes() {
        return dpCodes;
    }

    public void setDpCodes(java.util.Map<String, Object> dpCodes) {
        this.dpCodes = dpCodes;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /** 1 for a mesh group, 0 for a cloud group. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public java.util.Map<String, String> getDpName() {
        return dpName;
    }

    public void setDpName(java.util.Map<String, String> dpName) {
        this.dpName = dpName;
    }
}
