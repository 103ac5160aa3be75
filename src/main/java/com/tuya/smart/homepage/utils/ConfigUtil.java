/*
 * Static helpers that read build-time boolean resources for Bluetooth support, and that build and
 * parse string ids for home list items. A device item id is "dev-" plus its device id, and a group
 * item id is "group-" plus its numeric group id. The isDevice, isGroup and parse methods reverse
 * this by prefix.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.api.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * 控制某些工程级别的UI展示，均在这个类里配置
 */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    /**
     * True when either the plain Bluetooth resource flag or the mesh resource flag is set.
     */
    public static boolean hasSupportBLE(Context context) {
        boolean isSupportMesh = context.getResources().getBoolean(R.bool.is_need_blemesh_support);
        boolean isSupportBle = context.getResources().getBoolean(R.bool.is_need_ble_support);
        return isSupportBle || isSupportMesh;
    }

    public static String generateUIBeanID(DeviceBean data) {
        return "dev-" + ConfigUtil.getClientId(data);
    }

    public static String generateUIBeanID(GroupBean data) {
        return "group-" + ConfigUtil.getClientId(data);
    }

    public static String getClientId(DeviceBean data) {
        if(data!=null){
            return data.getDevId();
        }else{
            return "";
        }

    }

    /**
     * A null group gives an empty id, so generateUIBeanID then yields just "group-".
     */
    public static String getClientId(GroupBean data) {
        if (data != null) {
            return String.valueOf(data.getId());
        } else {
            return "";
        }
    }

    public static boolean isDevice(String uiBeanId) {
        if (TextUtils.isEmpty(uiBeanId)) {
            return false;
        }
        return uiBeanId.startsWith("dev-");
    }

    public static boolean isGroup(String uiBeanId) {
        if (TextUtils.isEmpty(uiBeanId)) {
            return false;
        }
        return uiBeanId.startsWith("group-");
    }

    public static String parseDevIdFromUIBeanId(String uiBeanId) {
        if (TextUtils.isEmpty(uiBeanId)) {
            return "";
        }
        return uiBeanId.substring("dev-".length());
    }

    /**
     * Drops the prefix length without checking the prefix, then parses the rest, so "group-42"
     * gives 42; empty or null input gives -1.
     */
    public static long parseGroupIdFromUIBeanId(String uiBeanId) {
        if (TextUtils.isEmpty(uiBeanId)) {
            return -1L;
        }
        String longId = uiBeanId.substring("group-".length());
        return Long.parseLong(longId);
    }
}
