/*
 * Persists one WhiteListData as a fastjson string in a SharedPreferences file and reads it back,
 * creating the shared SharedPreferencesUtil on first use from the SDK's application context. Both
 * directions swallow every exception, so a failed write is silent and a failed read returns a new
 * empty WhiteListData.
 */
package com.tuya.smart.jsbridge.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.sdk.TuyaSdk;

public class WhiteListDataManageUtils {

    private static String STORAGE_FILE = "iobWhiteListFille";
    private static String STORAGE_DATA = "iobWhiteListData";
    private static SharedPreferencesUtil sSpUtil;

    public static void updateWhiteListData(WhiteListData whiteListData) {
        try {
            if (sSpUtil == null) {
                maybeInitSpUtil();
            }
            sSpUtil.putStringValue(STORAGE_DATA, JSON.toJSONString(whiteListData));
        } catch (Exception e) {

        }

    }

    private static void maybeInitSpUtil() {
        if (sSpUtil == null) {
            sSpUtil = new SharedPreferencesUtil(TuyaSdk.getApplication(), STORAGE_FILE);
        }
    }

    public static WhiteListData getCurrentWhiteListData() {
        WhiteListData whiteListData = new WhiteListData();
        try {
            maybeInitSpUtil();
            String storageDataStr = sSpUtil.getStringValue(STORAGE_DATA, "");
            // A missing key gives the default "", which keeps the empty instance; a parse
            // exception is caught before the assignment, so the empty instance is returned then
            // too.
            if (!TextUtils.isEmpty(storageDataStr)) {
                whiteListData = JSON.parseObject(storageDataStr, WhiteListData.class);
            }
        } catch (Exception e) {

        }
        return whiteListData;
    }
}
