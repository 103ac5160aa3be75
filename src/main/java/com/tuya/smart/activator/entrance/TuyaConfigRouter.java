/*
 * Route name strings for the pairing entry screens and scan flows, kept in a class that cannot be
 * instantiated.
 */
package com.tuya.smart.activator.entrance;

/**
 *  产品入口路由
 */

public final class TuyaConfigRouter {

    private TuyaConfigRouter() {
        //ignore
    }

    /**
     * Callers match on each constant's string value, not on its field name, so changing a value
     * changes the route it selects.
     */
    public static final String ACTIVITY_ADD_DEVICE = "config_device";

    public static final String ACTIVITY_ADD_DEVICE_NEW = "config_device_home";

    public static final String ACTIVITY_SCAN = "scan";
    public static final String ACTIVITY_SCAN_ADD_VIRTUAL_DEVICE = "scan_add_virtual_device";

    /**
     * The value reverses the word order of the field name, so match on the string rather than the
     * name.
     */
    public static final String ACTIVITY_SCAN_ADD_DEVICE = "device_scan_add";

    public static final String ACTIVITY_SCAN_GPRS_DEVICE_CONFIG = "scan_gprs_dev_config";

    public static final String ACTIVITY_SCAN_PARSE_QRCODE_DEVICE_BIND = "scan_parse_qrcode_device_bind";

    public static final String ACTIVITY_DEVICE_GW_SUB_CONFIG = "device_gw_sub_config";

    public static final String ACTIVITY_DEVICE_OFFLINE_RECONNECT = "device_offline_reconnect";

    public static final String ACTIVITY_SCAN_DEVICE_CONFIG = "scan_dev_config";

}
