/*
 * Shared constants for the pairing UI: Android request codes, the three Zigbee support levels that
 * DataFetchManager.getZigebeeState returns, keys for passing values such as link mode, token, SSID
 * and password, and action extras for a router activity.
 */
package com.tuya.smart.activator.ui.kit.constant;

public final class Constants {
    /**
     * Request code matched in the result callback after the GPS settings request returns.
     */
    public static final int GPS_REQUEST_CODE = 0x07E4;

    // PERMISSION
    public static final int REQUEST_PERMISSION_LOCATION = 0x1003;

    /**
     * getZigebeeState returns NO when the list is empty or no device supports Zigbee sub-device
     * pairing, PART when only some do, and ALL when the count equals the list size.
     */
    public static final int ZIGBEE_STATUS_NO = 0;
    public static final int ZIGBEE_STATUS_PART = 1;
    public static final int ZIGBEE_STATUS_ALL = 2;

    public static final String LINKMODE = "linkmode";
    public static final String TOKEN = "token";
    public static final String SSID = "ssid";
    public static final String PASSWORD = "password";
    public static final String TY_WIFI_PASSWD = "TY_WIFI_PASSWD";
    public static final String TY_AUTOSCAN_WIFI_PASSWD = "TY_AUTOSCAN_WIFI_PASSWD";
    public static final String FLAG_GATEWAY_ID = "flagGatewayId";
    public static final String FLAG_DEVICE_LIST = "flagDeviceList";
    /**
     * Key whose stored value records whether the configuration guide step was already confirmed.
     */
    public static final String HAS_CONFIRM_CONFIG_GUIDE_STEP = "config_guide_step";

    public static final String MESH_SUCCESS_DEVICES = "mesh_success_device";
    public static final String KEEP_SCAN_CONTINUE = "keep_scan_continue";

    /**
     * intent extra for router activity
     */
    public static final String EXTRA_ACTIVITY_ACTION_WIFI_CHOOSE = "activity_wifi_choose";
    /**
     * Each action value tells the router activity which screen to open.
     */
    public static final String EXTRA_ACTIVITY_ACTION_SCAN_GATEWAY = "activity_scan_gateway";
    public static final String EXTRA_ACTIVITY_ACTION_DEVICE_CONFIG = "activity_device_config";
    public static final String EXTRA_ACTIVITY_ACTION_ALL_DMS = "activity_all_dms";


    /**
     * The private constructor stops instantiation, so the class only holds constants.
     */
    private Constants() {
    }
}
