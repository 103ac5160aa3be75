/*
 * Event describing the outcome of a device configuration. Status, message, code, uuid, device id,
 * name and a limit bean are fixed in the constructor, while a device bean and a scan config bean
 * can be set afterwards. generate turns an integer status into the enum, and toString prints only
 * the status, message, uuid and device id.
 */
package com.tuya.smart.activator.ui.kit.eventbus.event;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.tuya.smart.sdk.bean.DeviceBean;

public class ConfigProcessEventModel {
    public enum CONFIG_STATUS {
        /**
         * SUCCESS carries 1 and FAIL carries 2; generate compares only against the SUCCESS value.
         */
        SUCCESS(1), FAIL(2);

        CONFIG_STATUS(int status) {
            this.status = status;
        }

        int status;

        public int getStatus() {
            return status;
        }
    }

    private CONFIG_STATUS mConfigStatus;
    private String mMsg;
    private String mUUID;
    private String mDevId;
    private String mCode;
    private String deviceName;
    /**
     * Typed as the activation limit bean, so getErrorBean returns that limit bean.
     */
    private TyDeviceActiveLimitBean errorBean;
    private DeviceBean deviceBean;
    private DeviceScanConfigBean scanConfigBean;



    public TyDeviceActiveLimitBean getErrorBean(){
        return errorBean;
    }


    /**
     * Parameter order is devId, uuid, deviceName, status, code, msg; devId and uuid are both
     * Strings, so swapping them still compiles.
     */
    public ConfigProcessEventModel(String devId, String uuid, String deviceName, CONFIG_STATUS configStatus, String code, String msg, TyDeviceActiveLimitBean errorBean) {
        mConfigStatus = configStatus;
        mMsg = msg;
        mCode = code;
        this.errorBean = errorBean;
        mUUID = uuid;
        mDevId = devId;
        this.deviceName = deviceName;
    }


    /**
     * Any value other than 1 becomes FAIL, including 2, 0, negatives and unknown codes; for
     * example generate(3) returns FAIL.
     */
    public static CONFIG_STATUS generate(int status) {
        if (status == CONFIG_STATUS.SUCCESS.getStatus()) {
            return CONFIG_STATUS.SUCCESS;
        } else {
            return CONFIG_STATUS.FAIL;
        }
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public DeviceScanConfigBean getScanConfigBean() {
        return scanConfigBean;
    }

    public void setScanConfigBean(DeviceScanConfigBean scanConfigBean) {
        this.scanConfigBean = scanConfigBean;
    }

    public CONFIG_STATUS getConfigStatus() {
        return mConfigStatus;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getUUID() {
        return mUUID;
    }

    public String getDevId() {
        return mDevId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * Leaves out code, device name and all three beans.
     */
    @Override
    public String toString() {
        return "ConfigProcessEventModel{" +
                "mConfigStatus=" + mConfigStatus +
                ", mMsg='" + mMsg + '\'' +
                ", mUUID='" + mUUID + '\'' +
                ", mDevId='" + mDevId + '\'' +
                '}';
    }


}
