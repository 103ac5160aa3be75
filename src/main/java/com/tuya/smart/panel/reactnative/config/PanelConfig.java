/*
 * Immutable panel identity made of a device id, a group id and virtual and share flags, built
 * through Builder. A panel type code is worked out from the SDK's cached group or device data the
 * first time it is requested, and is then kept.
 */
package com.tuya.smart.panel.reactnative.config;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class PanelConfig {

    private final String mDeviceID;
    private final long mGroupID;//-1标识不为群组面板
    private final boolean mIsVDevice;
    private final boolean mIsShareData;
    private Integer mType;


    private PanelConfig(String deviceId, long groupId, boolean isVDevice, boolean isShareData) {
        mDeviceID = deviceId;
        mGroupID = groupId;
        mIsVDevice = isVDevice;
        mIsShareData = isShareData;
    }

    /**
     * A group id above zero takes the group path. A group with a mesh id gives 2 when its type is
     * 1, or type 3 and not standard, and gives 3 otherwise; a missing group or an empty mesh id
     * also gives 3. On the device path, a non-empty device id gives 1 for a BLE mesh device and 4
     * for any other or unknown device, and an empty id gives 5. The result is cached, so later
     * data changes are not reflected.
     */
    public int getPanelType() {
        if (mType == null) {
            mType = 0;
            if (mGroupID > 0L) {
                GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupID);
                if (group != null && !TextUtils.isEmpty(group.getMeshId())) {
                    mType = (group.getGroupType() == 1 || isSigMeshLegacyGroup(group)) ? 2 : 3;
                } else {
                    mType = 3;
                }
            } else {
                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceID);
                if (!TextUtils.isEmpty(mDeviceID)) {
                    mType = (device == null || !device.isBleMesh()) ? 4 : 1;
                } else {
                    mType = 5;
                }
            }
        }
        return mType;
    }

    private Boolean isSigMeshLegacyGroup(GroupBean group) {
        return group.getGroupType() == 3 && !group.isStandard();
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public long getGroupID() {
        return mGroupID;
    }

    public boolean isVDevice() {
        return mIsVDevice;
    }

    public boolean isShareData() {
        return mIsShareData;
    }

    public static class Builder {

        String mDeviceID;
        /**
         * Defaults to -1, so a config built without setGroupID takes the device path in
         * getPanelType.
         */
        long mGroupID = -1;
        boolean mIsVDevice;
        boolean mIsShareData;

        public Builder setDeviceID(String deviceID) {
            this.mDeviceID = deviceID;
            return this;
        }

        public Builder setGroupID(long groupID) {
            this.mGroupID = groupID;
            return this;
        }

        public Builder setIsVDevice(boolean isVDevice) {
            this.mIsVDevice = isVDevice;
            return this;
        }

        public Builder setIsShareData(boolean isShareData) {
            this.mIsShareData = isShareData;
            return this;
        }

        public PanelConfig build() {
            return new PanelConfig(mDeviceID, mGroupID, mIsVDevice, mIsShareData);
        }
    }
}
