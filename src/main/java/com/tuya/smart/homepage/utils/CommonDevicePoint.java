/*
 * Declares the key names for common device event parameters, and a method for implementers to
 * return a map of those common parameters.
 */
package com.tuya.smart.homepage.utils;

import java.util.Map;

public interface CommonDevicePoint {

    String P_DP_ID = "dp_id";
    String P_DEV_ID = "device_id";
    String P_CAP = "cap";
    String P_GROUP_ID = "group_id";
    String P_SOURCE = "source";
    String P_TS = "time";
    String P_PID = "pid";
    String P_LANG = "lang";
    String P_VERSION_CODE = "versionCode";

    Map<String, String> generateCommonParams();
}
