/*
 * Mutable per-row state for one device or group, filled by the home page's data code and read by
 * the fragment to draw a row: the name and status tip make the row text, the switch status drives
 * its toggle, and the DP list feeds the long-press dialog. A fresh bean reads as no tip, no rooms,
 * no Bluetooth mark, no DPs and no switch, and none of those fields starts as null. Setters store
 * values as given, with no checks.
 */
package com.tuya.smart.homepage.view.bean;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.homepage.utils.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A device or group as the home page lists it. Its id tells which (see {@link ConfigUtil}).
 */
public class HomeItemUIBean implements IHomeUIItem {
    private String id;
    private String name;
    private String iconUrl;
    private String category;
    private boolean online;
    private boolean shared;
    private boolean updating;
    /**
     * Empty rather than null, so the fragment shows the bare name; a non-empty tip is appended
     * after a middle dot.
     */
    private String statusTip = "";
    private String roomBelong = "";
    /**
     * Final with no setter: callers fill or clear the list that the getter returns, in place.
     */
    private final List<Long> roomBelongList = new ArrayList<>();
    private int roomSortId;
    private int allClientSortId;
    private long activeTime;
    private long errorCode;
    private BleOnlineStatus bleOnlineStatus = BleOnlineStatus.INVISIBLE;
    /**
     * Starts empty; the fragment's long press does nothing for an item whose list is empty.
     */
    private List<IDpParseBean> dpParseBeanList = new ArrayList<>();
    /**
     * Any value but SWITCH_ON leaves the row's toggle unchecked, so SWITCH_NONE and SWITCH_OFF
     * both draw as off when a switch is shown.
     */
    private int switchStatus = SWITCH_NONE;
    private SceneRecommendUIBean mSceneRecommendUIBean;
    /** The device's warning badge, null when it has none. */
    private MonitorUIBean monitorUIBean;

    /** No switch DP. */
    public static final int SWITCH_NONE = 0;
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 2;

    /**
     * The static forms let callers classify a raw id without a bean; the id format is decided in
     * ConfigUtil.
     */
    public static boolean isDevice(String uiId) {
        return ConfigUtil.isDevice(uiId);
    }

    public static boolean isGroup(String uiId) {
        return ConfigUtil.isGroup(uiId);
    }

    /** Whether the item is a group (by its id). */
    public boolean isGroup() {
        return isGroup(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    public String getRoomBelong() {
        return roomBelong;
    }

    public void setRoomBelong(String roomBelong) {
        this.roomBelong = roomBelong;
    }

    /** The ids of the rooms the item is in. */
    public List<Long> getRoomBelongList() {
        // Returns the live list, not a copy, so changes made through it show in this bean.
        return roomBelongList;
    }

    public int getRoomSortId() {
        return roomSortId;
    }

    public void setRoomSortId(int roomSortId) {
        this.roomSortId = roomSortId;
    }

    public int getAllClientSortId() {
        return allClientSortId;
    }

    public void setAllClientSortId(int allClientSortId) {
        this.allClientSortId = allClientSortId;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public BleOnlineStatus getBleOnlineStatus() {
        return bleOnlineStatus;
    }

    public void setBleOnlineStatus(BleOnlineStatus bleOnlineStatus) {
        this.bleOnlineStatus = bleOnlineStatus;
    }

    /** The DPs the item shows, as parsed for its product. */
    public List<IDpParseBean> getDpParseBeanList() {
        return dpParseBeanList;
    }

    public void setDpParseBeanList(List<IDpParseBean> dpParseBeanList) {
        // Keeps the caller's list itself, so later changes to that list show here.
        this.dpParseBeanList = dpParseBeanList;
    }

    /** The quick switch: none, on or off (see the SWITCH_ constants). */
    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        // Not range-checked; the fragment's showSentDps only ever writes SWITCH_ON or SWITCH_OFF.
        this.switchStatus = switchStatus;
    }

    public SceneRecommendUIBean getmSceneRecommendUIBean() {
        return mSceneRecommendUIBean;
    }

    public void setmSceneRecommendUIBean(SceneRecommendUIBean sceneRecommendUIBean) {
        this.mSceneRecommendUIBean = sceneRecommendUIBean;
    }

    public MonitorUIBean getMonitorUIBean() {
        return monitorUIBean;
    }

    public void setMonitorUIBean(MonitorUIBean monitorUIBean) {
        this.monitorUIBean = monitorUIBean;
    }
}
