/*
 * Collects panel launch values into one devInfo bundle. setBaseLaunchOption fills it from a
 * device, and the other setters add or overwrite single keys. getBundle wraps it under "devInfo"
 * for the panel.
 */
package com.tuya.smart.panel.bean;

import android.os.Bundle;
import android.util.Pair;

import com.tuya.panel.launchoption.FamilyManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.UiInfo;

/**
 * The options an RN panel starts with: the device (or product) it shows, with its home and room,
 * under "devInfo".
 */
public class BaseLaunchOption {
    /**
     * Shared with subclasses, which write their own keys into this same bundle.
     */
    protected final Bundle mDevInfo = new Bundle();

    public void setBaseLaunchOption(DeviceBean bean) {
        mDevInfo.putString("devId", bean.getDevId());
        mDevInfo.putString("name", bean.getName());
        mDevInfo.putString("productId", bean.getProductId());
        mDevInfo.putString("icon", bean.getIconUrl());
        // First is the home id and second the room id, both looked up from the device id.
        Pair<Long, Long> homeAndRoom = FamilyManager.getInstance().getHomeIdAndRoomId(bean.getDevId());
        mDevInfo.putLong("homeId", homeAndRoom.first);
        mDevInfo.putLong("roomId", homeAndRoom.second);
        // Without a product or its ui info, the ui keys are simply left out.
        if (bean.getProductBean() != null && bean.getProductBean().getUiInfo() != null) {
            setBaseUiInfo(bean.getProductBean().getUiInfo());
        }
    }

    public void setBaseUiInfo(UiInfo uiInfo) {
        mDevInfo.putString("ui", uiInfo.getUi());
        mDevInfo.putString("uiType", uiInfo.getType());
        mDevInfo.putString("uiPhase", uiInfo.getPhase());
        mDevInfo.putString("appRnVersion", uiInfo.getAppRnVersion());
    }

    public void setIsTab(boolean isTab) {
        mDevInfo.putBoolean("isTab", isTab);
    }

    /**
     * Overwrites the productId written by setBaseLaunchOption, so call order decides which value
     * wins.
     */
    public void setPid(String pid) {
        mDevInfo.putString("productId", pid);
    }

    public void setName(String name) {
        mDevInfo.putString("name", name);
    }

    public Bundle getDevInfo() {
        return mDevInfo;
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putBundle("devInfo", mDevInfo);
        return bundle;
    }
}
