/*
 * Holds a device id, a group id and two flags, set only through Builder, plus a panel type code
 * worked out lazily. getPanelType reads the group or device cache on its first call and caches the
 * code. Later changes to those caches therefore never alter it.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.config;

import android.text.TextUtils;

import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class PanelConfig {
    /**
     * 面板窗口类型
     */
    private Integer mType;

    /**
     * A group id above zero takes the group branch. A cached group with a mesh id that is either
     * group type 1 or a non-standard type-3 group gives 2, and anything else, including a missing
     * group, gives 3. Otherwise the device cache decides: a BLE mesh device with both a mesh id
     * and a node id gives 1, and anything else gives 4. For example, the Builder default of -1
     * with an unknown device yields 4.
     */
    public int getPanelType() {
        if (mType == null) {
            mType = 0;
            if (mGroupID > 0l) {
                mType = 2;
                GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupID);
                if (groupBean == null || TextUtils.isEmpty(groupBean.getMeshId())
                        || (groupBean.getGroupType() != 1 && !isSigMeshLegacyGroup(groupBean))) {
                    mType = 3;
                }
            } else {
                mType = 4;
                DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDeviceID);
                if (deviceBean != null && deviceBean.isBleMesh()
                        && !TextUtils.isEmpty(deviceBean.getMeshId()) && !TextUtils.isEmpty(deviceBean.getNodeId())) {
                    mType = 1;
                }
            }
        }
        return mType;
    }

    /**
     * 非标准sigmesh的分组
     */
    private boolean isSigMeshLegacyGroup(GroupBean groupBean) {
        return (groupBean.getGroupType() == 3 && !groupBean.isStandard());
    }

    private String mDeviceID;
    private long mGroupID;
    private boolean mIsVDevice;
    private boolean mIsShareData;

    private PanelConfig(String devID,
                        long groupID,
                        boolean isVDevice,
                        boolean isShareData) {
        mDeviceID = devID;
        mGroupID = groupID;
        mIsVDevice = isVDevice;
        mIsShareData = isShareData;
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
         * Defaults to -1, so a config built without a group id takes the device branch of
         * getPanelType, as a group id of 0 does too.
         */
        long mGroupID = -1l;

        boolean mIsVDevice;

        boolean mIsShareData;

        public Builder setDeviceID(String deviceID) {
            mDeviceID = deviceID;
            return this;
        }

        public Builder setGroupID(long groupID) {
            mGroupID = groupID;
            return this;
        }

        public Builder setIsVDevice(boolean isVDevice) {
            mIsVDevice = isVDevice;
            return this;
        }

        public Builder setIsShareData(boolean isShareData) {
            mIsShareData = isShareData;
            return this;
        }

        public PanelConfig build() {
            return new PanelConfig(mDeviceID, mGroupID, mIsVDevice, mIsShareData);
        }
    }
}
