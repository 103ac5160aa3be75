/*
 * Event telling the configuration screens which page or step to switch to: an integer switchStatus
 * taken from the constants, optionally with a Bundle of extras. The constants are grouped by
 * thousands, 1xxx for EZ, 2xxx for AP, 3xxx and 4xxx for the two QR code groups, 5001 for GPRS and
 * 6001 for NB. The EXTRA_KEY_ strings name entries in that Bundle.
 */
package com.tuya.smart.activator.ui.kit.eventbus.model;

import android.os.Bundle;

public class DevConfigSwitchFragmentEventModel {

    /**
     * The class reads none of these keys itself, so sender and receiver must agree on which keys
     * go with which status.
     */
    public static final String EXTRA_KEY_SSID = "extra_key_ssid";
    public static final String EXTRA_KEY_PWD = "extra_key_pwd";
    public static final String EXTRA_KEY_TOKEN = "extra_key_token";
    public static final String EXTRA_KEY_UUID = "extra_key_uuid";

    /**
     * 切换到EZ设备添加成功页面
     */
    public static final int SWITCH_TO_EZ_DEV_ADD_SUCCESS = 1001;
    /**
     * 切换到EZ设备添加失败页面
     */
    public static final int SWITCH_TO_EZ_DEV_FAILURE = 1002;
    /**
     * 切换到配置EZ配网页面
     */
    public static final int SWITCH_TO_EZ_CONFIG_PAGE = 1003;

    /**
     * EZ 点击下一步
     */
    public static final int EZ_WIFI_INFO_NEXT = 1004;


    /**
     * 切换到AP配网 设备添加成功页面
     */
    public static final int SWITCH_TO_AP_DEV_ADD_SUCCESS = 2001;

    /**
     * 切换到AP配网 设备添加失败页面
     */
    public static final int SWITCH_TO_AP_DEV_FAILURE = 2002;

    /**
     * 切换到AP配网页面
     */
    public static final int SWITCH_TO_AP_CONFIG_PAGE = 2003;

    /**
     * AP 配网 开始配网 点击下一步
     */
    public static final int AP_WIFI_INFO_NEXT = 2004;

    /**
     * AP 配网 第二步 点击下一步
     */
    public static final int AP_DEVICE_WIFI_CONNECT_NEXT = 2005;


    /**
     * 二维码配网第一步，点击下一步
     */
    public static final int QC_INFO_START = 3001;

    /**
     * 二维码配网 最终点击下一步
     */
    public static final int QC_INFO_NEXT = 3002;

    /**
     * 切换到二维码第三步 设备添加成功页面
     */
    public static final int SWITCH_TO_QC_DEV_ADD_SUCCESS = 3003;

    /**
     * 切换到二维码第三步 设备添加失败页面
     */
    public static final int SWITCH_TO_QC_DEV_ADD_FAILURE = 3004;

    /**
     * 切换到二维码配网页面
     */
    public static final int SWITCH_TO_QC_CONFIG_PAGE = 3005;

    /**
     * 获取相机权限成功 准备打开二维码扫描界面
     */
    public static final int QC_CODE_CAMERA_IG_PAGE = 3006;


    /**
     * 切换到二维码设备添加成功页面
     */
    public static final int SWITCH_TO_QRCODE_DEV_ADD_SUCCESS = 4001;

    /**
     * 切换到二维码设备绑定
     */
    public static final int SWITCH_TO_QRCODE_DEV_BIND = 4002;


    /**
     * 切换到GPRS配网页面
     */
    public static final int SWITCH_TO_GPRS_DEV_BIND = 5001;

    /**
     * 切换到NB配网页面
     */
    public static final int SWITCH_TO_NB_IOT_DEV_BIND = 6001;

    /**
     * Any int is accepted; nothing checks it against the constants above.
     */
    private int switchStatus;

    private Bundle bundle;

    /**
     * Leaves bundle null, so a receiver must null-check getBundle.
     */
    public DevConfigSwitchFragmentEventModel(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    /**
     * Delegates to the one-argument constructor, then stores the bundle as given, null included.
     */
    public DevConfigSwitchFragmentEventModel(int switchStatus, Bundle mBundle) {
        this(switchStatus);
        this.bundle = mBundle;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    /**
     * Changing the status after sending does not check it either, and the value is still expected
     * to sit within its flow's block of thousands.
     */
    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Replaces the whole bundle; pass null to clear the extras.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
