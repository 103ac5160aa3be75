/*
 * Reads panel launch parameters under fixed keys from three sources: an Activity's intent, a React
 * application context, or a plain Bundle. Each source has a matching family of getters with the
 * same keys and defaults: null for strings, false for flags, -1 for the group id and 0 for the
 * language timestamp. The React getters prefer the context's extra bundle and read the current
 * activity's intent only when that bundle is null. The uiInfo value is JSON that fastjson parses
 * into UiInfo.
 */
package com.tuya.smart.panel.base.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.sdk.bean.UiInfo;

public class PanelActivityParameterUtil {

    public static String getPanelDeviceID(Activity activity){
        return activity == null ? null : activity.getIntent().getStringExtra("devId");
    }

    public static boolean isVDevice(Activity activity){
        return activity == null ? false : activity.getIntent().getBooleanExtra("isVDevice", false);
    }

    public static long getGroupId(Activity activity){
        // -1 stands for no group id, both for a null activity and for a missing extra.
        return activity == null ? -1 : activity.getIntent().getLongExtra("extra_group_id", -1);
    }

    public static String getUIPath(Activity activity){
        return activity == null ? null : activity.getIntent().getStringExtra("uiPath");
    }

    public static UiInfo getUiInfo(Activity activity){
        String uiJson = activity == null ? null : activity.getIntent().getStringExtra("uiInfo");
        UiInfo uiInfo = null;
        // A missing or empty uiInfo string gives null without any parse attempt.
        if(!TextUtils.isEmpty(uiJson)){
            uiInfo = JSON.parseObject(uiJson, UiInfo.class);
        }
        return uiInfo;
    }

    public static String getProductId(Activity activity){
        return activity == null ? null : activity.getIntent().getStringExtra("productId");
    }

    public static long getLangTimestamp(Activity activity){
        // 0 is returned when there is no activity or no lang_timestamp extra.
        return activity == null ? 0 : activity.getIntent().getLongExtra("lang_timestamp", 0);
    }

    public static String getUIID(Activity activity){
        return activity == null ? null : activity.getIntent().getStringExtra("uiid");
    }

    public static String getUIVersion(Activity activity){
        // Reads the uiPath key, the same one getUIPath reads, so both return the same string.
        return activity == null ? null : activity.getIntent().getStringExtra("uiPath");
    }
    public static String getBLEUUID(Activity activity){
        // The BLE address is carried under the ble_address key.
        return activity == null ? null : activity.getIntent().getStringExtra("ble_address");
    }

    public static boolean isShareData(Activity activity){
        return activity == null ? false : activity.getIntent().getBooleanExtra("share", false);
    }

    public static boolean isDebug(Activity activity){
        return activity == null ? false : activity.getIntent().getBooleanExtra("debug", false);
    }

    public static boolean isSplit(Activity activity){
        return activity == null ? false : activity.getIntent().getBooleanExtra("is_split", false);
    }

    public static boolean isNeedCamera(Activity activity){
        return activity == null ? false : activity.getIntent().getBooleanExtra("needCamera", false);
    }


    public static long getGroupId(ReactApplicationContext context){
        // When an extra bundle exists but lacks the key, -1 comes back without checking the
        // activity's intent.
        if(context != null && context.getExtra() != null){
            return context.getExtra().getLong("extra_group_id", -1);
        }else if(context != null && context.getCurrentActivity() != null) {
            return context.getCurrentActivity().getIntent().getLongExtra("extra_group_id", -1);
        }
        return -1;
    }

    public static String getUIPath(ReactApplicationContext context){
        if(context != null && context.getExtra() != null){
            return context.getExtra().getString("uiPath");
        }else if(context != null && context.getCurrentActivity() != null) {
            return context.getCurrentActivity().getIntent().getStringExtra("uiPath");
        }
        return null;
    }

    public static UiInfo getUiInfo(ReactApplicationContext context){
        String uiJson = null;
        // The same precedence applies here: the extra bundle first, then the current activity's
        // intent, and null if the context has neither.
        if(context != null && context.getExtra() != null){
            uiJson = context.getExtra().getString("uiInfo");
        }else if(context != null && context.getCurrentActivity() != null) {
            uiJson = context.getCurrentActivity().getIntent().getStringExtra("uiInfo");
        }
        UiInfo uiInfo = null;
        if(!TextUtils.isEmpty(uiJson)){
            uiInfo = JSON.parseObject(uiJson, UiInfo.class);
        }
        return uiInfo;
    }

    public static String getProductId(ReactApplicationContext context){
        if(context != null && context.getExtra() != null){
            return context.getExtra().getString("productId");
        }else if(context != null && context.getCurrentActivity() != null) {
            return context.getCurrentActivity().getIntent().getStringExtra("productId");
        }
        return null;
    }

    public static long getLangTimestamp(ReactApplicationContext context){
        if(context != null && context.getExtra() != null){
            return context.getExtra().getLong("lang_timestamp", 0);
        }else if(context != null && context.getCurrentActivity() != null) {
            return context.getCurrentActivity().getIntent().getLongExtra("lang_timestamp", 0);
        }
        return 0;
    }

    public static String getUIID(ReactApplicationContext context){
        if(context != null && context.getExtra() != null){
            return context.getExtra().getString("uiid");
        }else if(context != null && context.getCurrentActivity() != null) {
            return context.getCurrentActivity().getIntent().getStringExtra("uiid");
        }
        return null;
    }

    public static String getUIVersion(ReactApplicationContext context){
        if(context != null && context.getExtra() != null){
            // Like the Activity version, this reads the uiPath key.
            return context.getExtra().getString("uiPath");
        }else if(context != null && context.getCurrentActivity() != null) {
            return context.getCurrentActivity().getIntent().getStringExtra("uiPath");
        }
        return null;
    }

    public static boolean isDebug(ReactApplicationContext context){
        if(context != null && context.getExtra() != null){
            return context.getExtra().getBoolean("debug", false);
        }else if(context != null && context.getCurrentActivity() != null) {
            return context.getCurrentActivity().getIntent().getBooleanExtra("debug", false);
        }
        return false;
    }

    public static String getPanelDeviceID(Bundle extra){
        // The Bundle getters use the same keys and defaults as the Activity getters, checking only
        // that the bundle is non-null.
        return extra == null ? null : extra.getString("devId");
    }

    public static boolean isVDevice(Bundle extra){
        return extra == null ? false : extra.getBoolean("isVDevice", false);
    }

    public static long getGroupId(Bundle extra){
        return extra == null ? -1 : extra.getLong("extra_group_id", -1);
    }

    public static String getUIPath(Bundle extra){
        if(extra != null ){
            return extra.getString("uiPath");
        }
        return null;
    }

    public static UiInfo getUiInfo(Bundle extra){
        String uiJson = null;
        if(extra != null){
            uiJson = extra.getString("uiInfo");
        }
        UiInfo uiInfo = null;
        // Parsing is skipped for a null bundle or an empty uiInfo string, and the result is then
        // null.
        if(!TextUtils.isEmpty(uiJson)){
            uiInfo = JSON.parseObject(uiJson, UiInfo.class);
        }
        return uiInfo;
    }

    public static String getProductId(Bundle extra){
        return extra == null ? null : extra.getString("productId");
    }

    public static long getLangTimestamp(Bundle extra){
        return extra == null ? 0 : extra.getLong("lang_timestamp", 0);
    }

    public static String getUIID(Bundle extra){
        return extra == null ? null : extra.getString("uiid");
    }

    public static String getUIVersion(Bundle extra){
        // Reads uiPath, matching getUIPath for the same bundle.
        return extra == null ? null : extra.getString("uiPath");
    }

    public static boolean isDebug(Bundle extra){
        return extra == null ? false : extra.getBoolean("debug", false);
    }
}
