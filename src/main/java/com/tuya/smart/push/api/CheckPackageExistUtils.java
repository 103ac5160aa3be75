/*
 * Answers two kinds of startup question about push channels: whether a channel's entry class can
 * be loaded by name, and whether that channel's key or app id is set in manifest meta-data, string
 * resources or ThirdPartyTool. Each check logs its result and returns a boolean. The key checks
 * read through MicroContext.getApplication(), so the application must already be set when they
 * run.
 */
package com.tuya.smart.push.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.thirdparty.duck.ThirdPartyTool;
import com.tuya.smart.api.MicroContext;

public class CheckPackageExistUtils {

    /**
     * vivo
     */
    private static final String VIVO_APP = "com.tuya.smart.push.vivo.VivoApp";
    /**
     * umeng
     */
    private static final String UMENG_APP = "com.tuya.smart.push.UmengApp";
    private static final String TUYA_PUSH_APP = "com.tuya.smart.push.tuya_push.TuyaPushAggregationApp";
    /**
     * xinge
     */
    private static final String XG_APP = "com.tuya.push.xg.XGApp";
    /**
     * fcm
     */
    private static final String FCM_APP = "com.tuya.smart.fcmpush.FcmApp";

    /**
     * oppo
     */
    private static final String OPPO_APP = "com.tuya.smart.push.oppo.OppoApp";

    /**
     * Each package check probes one of the fully qualified class names above through existClass.
     */
    public static boolean vivoPackageExist() {
        return existClass(VIVO_APP);
    }


    public static boolean umengPackageExist() {
        return existClass(UMENG_APP);
    }

    public static boolean xgPackageExist() {
        return existClass(XG_APP);
    }

    public static boolean fcmPackageExist() {
        return existClass(FCM_APP);
    }

    public static boolean tuyaPushPackageExist() {
        return existClass(TUYA_PUSH_APP);
    }

    public static boolean oppoPackageExist() {
        return existClass(OPPO_APP);
    }


    /**
     * Class.forName also runs the class's static initializer, so a class that fails to initialize
     * throws an Error out of this method instead of returning false. Only ClassNotFoundException
     * becomes false.
     */
    private static boolean existClass(String className) {
        boolean exist = false;
        try {
            Class<?> aClass = Class.forName(className);
            if (aClass != null) {
                exist = true;
            }
            L.i("CheckPackageExistUtils", className + "exist:" + exist);
        } catch (ClassNotFoundException e) {
            L.w("CheckPackageExistUtils", className + "not exist:" + exist);
        }
        return exist;
    }


    /**
     * SENDER_ID is read from the application's manifest meta-data through getMetaString. A missing
     * key gives null and a failed lookup gives an empty string, and both count as empty.
     */
    public static boolean senderIdEmpty() {
        String senderId = getMetaString("SENDER_ID", MicroContext.getApplication());
        boolean isEmpty = TextUtils.isEmpty(senderId);
        L.i("CheckPackageExistUtils", "senderIdEmpty : " + isEmpty);
        return isEmpty;
    }

    public static boolean umengKeyEmpty() {
        String key = "umeng_key";
        String umengKey = ThirdPartyTool.getString(key);
        boolean isEmpty = TextUtils.isEmpty(umengKey);
        L.i("CheckPackageExistUtils", "umengKeyEmpty : " + isEmpty);
        return isEmpty;
    }

    /**
     * These resource checks treat a string resource whose value is empty as not configured. The
     * resource itself must exist, because the R fields are referenced directly.
     */
    public static boolean xgKeyEmpty() {
        boolean isEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.xg_access_id));
        L.i("CheckPackageExistUtils", "xgKeyEmpty : " + isEmpty);
        return isEmpty;
    }

    public static boolean vivoKeyEmpty() {
        boolean isEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.vivo_app_id));
        L.i("CheckPackageExistUtils", "vivoKeyEmpty : " + isEmpty);
        return isEmpty;
    }

    public static boolean oppoKeyEmpty() {
        boolean isEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.oppo_app_id));
        L.i("CheckPackageExistUtils", "oppoKeyEmpty : " + isEmpty);
        return isEmpty;
    }

    public static boolean huaweiAppIdEmpty() {
        boolean isEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.huawei_app_id));
        L.i("CheckPackageExistUtils", "huaweiAppIdEmpty : " + isEmpty);
        return isEmpty;
    }

    public static boolean miAppIdEmpty() {
        boolean isEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.mi_app_id));
        L.i("CheckPackageExistUtils", "miAppIdEmpty : " + isEmpty);
        return isEmpty;
    }

    /**
     * Reads one meta-data entry of the current package. If the manifest has no meta-data at all,
     * ai.metaData is null; the resulting exception is caught and logged, and the initial empty
     * string is returned. A bundle that lacks the key returns null instead, so callers must handle
     * both cases.
     */
    public static String getMetaString(String key, Context context) {
        String umengKey = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            umengKey = ai.metaData.getString(key);
        } catch (Exception e) {
            L.w("CheckPackageExistUtils", e.getMessage());
        }
        return umengKey;
    }
}
